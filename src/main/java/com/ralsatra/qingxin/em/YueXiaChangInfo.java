/*
 * Each item carries the string for its edit, "nick" or "sign", read through getAction().
 */
package com.ralsatra.qingxin.em;

/** 可单独修改的资料项 */
public enum YueXiaChangInfo {
    CHANG_NICK("nick"),
    CHANG_SIGN("sign");

    private final String action;

    YueXiaChangInfo(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
