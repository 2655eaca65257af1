/*
 * Immutable event holding a user's public profile model after an avatar change; the poster
 * supplies the model and subscribers read it with getModel.
 */
package com.ralsatra.qingxin.vchat;

import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;

/** 头像已更新，带着新的公开资料 */
public class UpdateAvatarEvent {
    private final YueXiaACUserPublicInfoModel model;

    public UpdateAvatarEvent(YueXiaACUserPublicInfoModel model) {
        this.model = model;
    }

    public YueXiaACUserPublicInfoModel getModel() {
        return model;
    }
}
