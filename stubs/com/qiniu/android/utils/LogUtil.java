// Replacement for qiniu android-sdk's LogUtil: debug logging.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {
    public static void d(String msg) {
        Log.d("LogUtil", msg);
    }
}
