/*
 * Static settings that other classes read. The non-final fields can be reassigned at run time, and
 * login() reads serverUrl at that moment to build page URLs.
 */
package com.ralsatra.qingxin;

/** 应用配置：服务器地址与广告位 */
public class YueXiaAppConfig {
    public static String serverUrl = "http://127.0.0.1:8090/";
    public static boolean isAdShowTotal = true;
    public static String AD_MESSAGE_HOME_NEW_PEOPLE = "948100001";
    public static String AD_MESSAGE_HOME_VIDEO = "948100002";
    public static String AD_BANNER_MESSAGE = "948100003";
    public static final String AGORA_APP_ID = "yuexia-rtc";
}
