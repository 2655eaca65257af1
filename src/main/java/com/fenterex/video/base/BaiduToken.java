/*
 * Holds the access_token of a token answer as a public field with a getter and a setter.
 */
package com.fenterex.video.base;

public class BaiduToken {
    public String access_token;

    public String getAccess_token() { return access_token; }

    public void setAccess_token(String access_token) { this.access_token = access_token; }
}
