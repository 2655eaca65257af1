/*
 * Public fields filled by parsing the config answer and read directly by callers.
 */
package com.fenterex.video.bean;

/** the app config: IM app id, moderation keys, review mode and the newest version */
public class ConfigBean {
    public int app_id, auditMode, audio_version, versionCode, forceUpdate;
    public String baidu_key = "", baidu_sec = "", versionName, downloadUrl, updateLog;
}
