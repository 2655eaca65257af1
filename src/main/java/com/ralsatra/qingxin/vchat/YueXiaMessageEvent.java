/*
 * Immutable string notification between screens; subscribers compare getMessage against known
 * strings such as refresh_broadcaster_list.
 */
package com.ralsatra.qingxin.vchat;

/** 页面之间的通知，如 "refresh_broadcaster_list" */
public class YueXiaMessageEvent {
    private final String message;

    public YueXiaMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
