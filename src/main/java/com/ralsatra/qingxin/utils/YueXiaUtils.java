package com.ralsatra.qingxin.utils;

public class YueXiaUtils {
    private static long lastClickTime;

    /** 距上次点击不足 500 毫秒 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
