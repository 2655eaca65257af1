/*
 * Holds a user homepage as Gson fills it from the server's data object: the public profile, photo
 * URLs, videos and a follow flag. Any key the server omits leaves its field null, or false for the
 * flag.
 */
package com.ralsatra.qingxin.proto.model;

import java.util.ArrayList;

/** 用户主页：资料、照片、视频以及和我的关系 */
public class YueXiaACUserHomepageInfoModel {
    private YueXiaACUserPublicInfoModel user;
    private ArrayList<String> photos;
    private ArrayList<YueXiaACVideoInfoModel> videos;
    private Relation relation;

    public static class Relation {
        private boolean isFollowTarget;

        public boolean getIsFollowTarget() {
            return isFollowTarget;
        }
    }

    public YueXiaACUserPublicInfoModel getUser() {
        return user;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public ArrayList<YueXiaACVideoInfoModel> getVideos() {
        return videos;
    }

    public Relation getRelation() {
        return relation;
    }
}
