/*
 * Process-wide singleton that holds the logged-in session. init() stores the application context
 * at startup. login() records uid and token and builds the agreement page URLs from the current
 * serverUrl. loadMyInfo() then uses those credentials to fetch the private profile and then the
 * public one, and caches both. Getters return whatever was last stored, so each returns null until
 * its step has run.
 */
package com.ralsatra.qingxin;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;

import java.io.Closeable;

/** 登录状态：uid、token，我的私密与公开资料 */
public class YueXiaAppContext {
    /**
     * Created when the class loads, so getInstance() always returns this same object and needs no
     * locking.
     */
    private static final YueXiaAppContext INSTANCE = new YueXiaAppContext();

    public interface ChatServer extends Closeable {
        @Override
        void close();
    }

    public ChatServer mChatServer;
    public String mPrivacyAgreementUrl;
    public String mAgreementUrl;
    private Context mContext;
    private String mLoginUid;
    private String mToken;
    private YueXiaACUserPrivateInfoModel mPrivateInfo;
    private YueXiaACUserPublicInfoModel mPublicUser;

    public static YueXiaAppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the life of the process.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void login(String uid, String token) {
        mLoginUid = uid;
        mToken = token;
        // The URLs are built by plain concatenation, so serverUrl must end with a slash; a base
        // ending in "/" gives base + "chat/page/agreement".
        mAgreementUrl = YueXiaAppConfig.serverUrl + "chat/page/agreement";
        mPrivacyAgreementUrl = YueXiaAppConfig.serverUrl + "chat/page/privacy";
    }

    /**
     * Chains two requests. The public profile is requested only after the private one answers, and
     * done runs only inside the second callback, so both fields are filled when it runs. It reads
     * mLoginUid and mToken, so login() must come first.
     */
    public void loadMyInfo(Runnable done) {
        YueXiaApiProtoHelper.sendACGetUserPrivateInfoReq(mContext, mLoginUid, mToken, info -> {
            mPrivateInfo = info;
            YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(mContext, mLoginUid, user -> {
                mPublicUser = user;
                done.run();
            });
        });
    }

    public void logout() {
        mLoginUid = null;
        mToken = null;
        mPublicUser = null;
    }

    public String getLoginUid() {
        return mLoginUid;
    }

    public String getToken() {
        return mToken;
    }

    public void setPrivateInfo(YueXiaACUserPrivateInfoModel info) {
        mPrivateInfo = info;
    }

    public YueXiaACUserPrivateInfoModel getPrivateInfoModel() {
        return mPrivateInfo;
    }

    public void updateAcPublicUser(YueXiaACUserPublicInfoModel user) {
        mPublicUser = user;
    }

    public YueXiaACUserPublicInfoModel getPublicUser() {
        return mPublicUser;
    }

    /**
     * False until private info has been stored. Only the exact value 1 enables video chat; 0, 2 or
     * any other value reads as disabled.
     */
    public boolean getCanVideoChat() {
        return mPrivateInfo != null && mPrivateInfo.getCan_video_chat() == 1;
    }

    public static void showToastAppMsg(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Places the toast at the centre of the screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
