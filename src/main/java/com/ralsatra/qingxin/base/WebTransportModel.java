/*
 * Carries a page url, title and trans flag set through setters; of the three, only the url can be
 * read back here.
 */
package com.ralsatra.qingxin.base;

/** 交给网页页面的地址与标题；trans 为真时页面有自己的标题栏 */
public class WebTransportModel {
    private String url, title;
    private boolean trans;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }
}
