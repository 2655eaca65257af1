/*
 * Thin wrappers over android.util.Log under one tag.
 */
package com.ralsatra.qingxin.utils;

import android.util.Log;

/** 日志；有参数时按 String.format 格式化 */
public class YueXiaTLog {
    private static final String TAG = "YueXia";

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is logged verbatim, so a stray % in it cannot break
        // formatting, and a null message becomes "null".
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
