/*
 * Base class for ad loaders. On construction it gets a TTAdNative from the shared AdsManager for
 * the given context and registers itself as an observer of the given lifecycle. Results reach
 * callers through two listener interfaces: one for plain load outcomes and one for rewarded-video
 * events.
 */
package com.quararen.readerAds

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.bytedance.sdk.openadsdk.TTAdNative

abstract class AdsHelper(
      activityContext: Context,
      lifecycle: Lifecycle,
      protected var mAdId: String,
      protected var isDownLoadAppTip: Boolean = true,
      protected var loadHandler: OnLoadAdSimpleHandler? = null,
      rewardAdHandler: OnRewardAdHandler? = null
) : LifecycleObserver {

    var rewardAdHandler: OnRewardAdHandler? = rewardAdHandler
        protected set

    /**
     * This is assigned in the superclass init, so it is ready before any subclass initializer
     * runs.
     */
    protected lateinit var mAdNative: TTAdNative

    init {

        mAdNative = AdsManager.getManager().createAdNative(activityContext) //baseContext为Activity

        lifecycle.addObserver(this)
    }



    interface OnLoadAdSimpleHandler{
        // 加载成功
        fun onLoadAdSuccess()
        // 加载失败
        fun onLoadAdError()

        // 广告执行完毕
        fun onAdOver() {}

        // 点击广告
        fun onClickAd(type: Int){}
    }

    interface OnRewardAdHandler{
        // //视频播放完毕跳过
        fun onAdSkip()
        //视频播放关闭回调
        fun onAdClose()

        // 视频播放结束
        fun onAdWatchComplete()

        // 视频加载失败
        fun onLoadAdError()
    }

}
