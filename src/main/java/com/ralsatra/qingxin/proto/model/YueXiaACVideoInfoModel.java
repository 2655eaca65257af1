/*
 * Holds one short-video entry as Gson fills it by field name; absent numbers stay 0, and
 * BaseAdModel's ad fields are inherited.
 */
package com.ralsatra.qingxin.proto.model;

import com.ralsatra.qingxin.ad.ad_base.BaseAdModel;

/** 短视频 */
public class YueXiaACVideoInfoModel extends BaseAdModel {
    private String uid, coverUrl;
    private int followerCount, price, authStatus;

    public String getUid() {
        return uid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getPrice() {
        return price;
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
