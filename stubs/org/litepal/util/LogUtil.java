// Replacement for LitePal's LogUtil: debug logging, printed only at level DEBUG or below (the default is ERROR).
package org.litepal.util;

import android.util.Log;

public final class LogUtil {
    public static final int DEBUG = 2, ERROR = 5;
    public static int level = ERROR;

    public static void d(String tag, String msg) {
        if (level <= DEBUG) Log.d(tag, msg);
    }
}
