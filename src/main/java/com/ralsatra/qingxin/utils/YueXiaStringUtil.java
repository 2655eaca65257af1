/*
 * Null-safe emptiness test; a string of spaces counts as non-empty.
 */
package com.ralsatra.qingxin.utils;

public class YueXiaStringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
