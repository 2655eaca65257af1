/*
 * Mutable static settings shared by the network and moderation code. They hold the backend base,
 * the moderation base derived from it, keys and the IM app id, and fixed ad slot ids.
 */
package com.fenterex.video.base;

public class EnvironmentConfig {
    /** the app's backend */
    public static String HOST = "http://127.0.0.1:8090/";
    /** the content-moderation service */
    public static String BAIDU_HOST = HOST + "video/aip/";
    /** moderation key pair and IM app id, from the server config */
    public static String baidu_key = "", baidu_sec = "";
    public static int IMSDK_APPID;

    public static final String TT_AD_BANBER1 = "950100001", TT_AD_BANBER2 = "950100002", TT_AD_BANBER3 = "950100003",
            TT_AD_BANBER4 = "950100004", TT_AD_DRAW_LIST = "950100005", TT_AD_DRAW_VIDEO = "950100006", TT_AD_CHA = "950100007";

    /** points the app and the moderation calls at a backend */
    public static void setHost(String url) {
        // BAIDU_HOST must be rebuilt here, because its initial value was derived from HOST only
        // once.
        HOST = url;
        BAIDU_HOST = url + "video/aip/";
    }
}
