/*
 * Debounces taps app-wide: isFastClick is true when it is called within 500 ms of its previous
 * call.
 */
package com.ralsatra.qingxin.utils;

public class YueXiaUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // The time updates on every call, so steady taps 400 ms apart all count as fast.
        lastClickTime = now;
        return fast;
    }
}
