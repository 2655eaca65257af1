/*
 * Loads a reward video ad through mAdNative and shows it as soon as the SDK reports it cached,
 * using activityContext as the host Activity. Load errors and playback errors both reach
 * rewardAdHandler.onLoadAdError. Close, skip and a valid reward are forwarded as onAdClose,
 * onAdSkip and onAdWatchComplete, and other events are only logged. On ON_DESTROY the ad held in
 * adWeak, if any, is destroyed.
 */
package com.quararen.readerAds.incentive

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.quararen.readerAds.AdsHelper

import java.lang.ref.WeakReference

/**
 * activityContext must be an Activity, since it is cast to one when the ad is shown; any other
 * Context throws ClassCastException at that point.
 */
class RewardAdHelper(
    var activityContext: Context,
    lifecycle: Lifecycle,
    Adkey: String,
    rewardAdHandler: AdsHelper.OnRewardAdHandler? =null

) : AdsHelper(activityContext, lifecycle, Adkey, true, null, rewardAdHandler) {

    // 使用弱引用存储广告对象
    var adWeak: WeakReference<TTNativeExpressAd>? = null


    /**
     * 初始化广告请求参数
     */
    fun createAdRequest(): AdSlot =
        AdSlot.Builder()
            .setCodeId(mAdId)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()

    /**
     * 加载激励广告
     */
    fun loadRewardAd() = mAdNative.loadRewardVideoAd(
        createAdRequest(),
        object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.e("TAG-->>RewardAdHelper", "code: $code \t message: $message")
                rewardAdHandler?.onLoadAdError()
            }

            // Nothing happens here; showing waits for the cached callback below.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {

            }

            override fun onRewardVideoCached() {}
            // Showing starts right away once the ad is cached, so each successful loadRewardAd
            // call displays an ad without a separate show step.
            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                Log.d("TAG-->>onRewardVideo", "rewardVideoAd loaded 广告类型：${getAdType(ad.rewardVideoAdType)}")
                ad.showRewardVideoAd(activityContext as Activity)
                ad.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        Log.d("TAG-->>onRewardVideo", "onAdShow")
                    }

                    override fun onAdVideoBarClick() {
                        Log.d("TAG-->>onRewardVideo", "onAdVideoBarClick")
                    }

                    override fun onAdClose() {
                        Log.d("TAG-->>onRewardVideo", "onAdClose")
                        rewardAdHandler?.onAdClose()
                    }

                    override fun onVideoComplete() {
                        Log.d("TAG-->>onRewardVideo", "onVideoComplete")
                    }

                    override fun onVideoError() {
                        Log.d("TAG-->>onRewardVideo", "onVideoError")
                        // A playback failure uses the same callback as a load failure, so the
                        // handler cannot tell them apart.
                        rewardAdHandler?.onLoadAdError()
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String,
                        errorCode: Int,
                        errorMsg: String
                    ) {
                        // Verification is only logged; whether the reward counts is decided in
                        // onRewardArrived.
                        Log.d("TAG-->>onRewardVideo", "onRewardVerify")
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle
                    ) {
                        Log.d("TAG-->>onRewardVideo","onRewardArrived")
                        // Only a reward the platform marks valid counts as watched.
                        if (isRewardValid) rewardAdHandler?.onAdWatchComplete()

                    }

                    override fun onSkippedVideo() {
                        // A skip is forwarded as onAdSkip only.
                        rewardAdHandler?.onAdSkip()
                    }

                })
            }


        })


    /**
     * 释放激励广告对象
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adWeak?.get()?.destroy()
        // After destroy the reference is cleared, so a repeated ON_DESTROY finds no ad and
        // destroys nothing again.
        adWeak?.clear()
    }

    /**
     * Builds a log label from the SDK type code; for example 1 gives the Playable label with
     * type=1, and any code outside 0 to 3, such as 7, gives the unknown label.
     */
    private fun getAdType(type: Int): String = when (type) {
        0 -> "普通激励视频，type=$type"
        1 -> "Playable激励视频，type=$type"
        2 -> "纯Playable，type=$type"
        3 -> "直播流，type=$type"
        else -> "未知类型+type=$type"
    }


}
