/*
 * Carries a user's public profile, filled by Gson from server data, and also serves as an ad row
 * in mixed lists through the ad fields inherited from BaseAdModel.
 */
package com.ralsatra.qingxin.proto.model;

import com.ralsatra.qingxin.ad.ad_base.BaseAdModel;

/** 用户的公开资料；列表里的广告行也用它承载 */
public class YueXiaACUserPublicInfoModel extends BaseAdModel {
    private String uid, name, signature, avatarUrl, statusTag, city, age;
    private int gender, price, status;

    /**
     * Lets Gson create instances before filling fields by name.
     */
    public YueXiaACUserPublicInfoModel() {
    }

    /**
     * Builds an ad row: only the bean type and ad view are set, and every profile field stays null
     * or 0.
     */
    public YueXiaACUserPublicInfoModel(int beanType, Object adView) {
        setBeanType(beanType);
        setAdView(adView);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getStatusTag() {
        return statusTag;
    }

    public String getCity() {
        return city;
    }

    public String getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

}
