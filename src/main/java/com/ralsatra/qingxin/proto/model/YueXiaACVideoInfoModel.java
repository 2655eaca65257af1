package com.ralsatra.qingxin.proto.model;

import com.ralsatra.qingxin.ad.ad_base.BaseAdModel;

/**
 * 短视频
 */
public class YueXiaACVideoInfoModel extends BaseAdModel {
    private String id, uid, coverUrl, videoUrl;
    private int followerCount, price, authStatus;

    public String getUid() {
        return uid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /** 解锁所需金币，0 为免费 */
    public int getPrice() {
        return price;
    }

    /** 0 审核中，1 已通过，2 未通过 */
    public int getAuthStatus() {
        return authStatus;
    }
}
