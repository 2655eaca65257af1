/*
 * Holds process-wide config and user state in a singleton. init or updateConfig must run before
 * getConfig or isAudio, because configBean is lateinit and reading it earlier throws. updateConfig
 * also copies the app id and the two key fields into EnvironmentConfig.
 */
package com.galmeto.base.helper

import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.ConfigBean
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.AppUtil

object UserInfoManager {
    lateinit var configBean: ConfigBean

    private var mUserInfoSub: UserInfoSubBean? = null

    private var uid = -1

    fun getConfig(): ConfigBean {
        return configBean
    }
    fun getSubUserInfo(): UserInfoSubBean? {
        return mUserInfoSub
    }

    fun setUid(newUid: Int) {
        uid = newUid;
    }

    fun init() {
        configBean = ConfigBean()
    }

    fun updateUserInfo(userInfo: UserInfoSubBean) {
        mUserInfoSub = userInfo
    }

    /**
     * Set once, when the object is first accessed, not on each read.
     */
    var currentTime = System.currentTimeMillis()

    fun isAudio(): Boolean {
        //审核模式且为送审版本
        return configBean.auditMode == 1
                && configBean.audio_version == AppUtil.getVersionCode()
    }

    /**
     *
     * 是否是VIP
     */
    fun isVip(): Boolean {
        return false;
    }

    fun updateConfig(config: ConfigBean) {
        EnvironmentConfig.IMSDK_APPID = config.app_id
        configBean = config
        EnvironmentConfig.baidu_key = config.baidu_key
        EnvironmentConfig.baidu_sec = config.baidu_sec
    }
}
