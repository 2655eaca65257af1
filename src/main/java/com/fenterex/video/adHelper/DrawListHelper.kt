/*
 * ExpressAdsHelper builds one ad request and routes it to the SDK loader's draw call or its native
 * express call. It remembers every ad returned so that all of them can be destroyed together.
 * DrawListHelper sizes the request for a half-width grid cell and DrawVideoHelper for the full
 * screen. Both turn the shared result into their callback's onSucc or onFail.
 */
package com.fenterex.video.adHelper

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.ScreenUtil
import com.quararen.readerAds.ViewUtil

/**
 * Loads up to three express ads through the ad library's SDK access and hands them over unrendered: the lists
 * render them into their rows (the library's NewsFeedHelper and DrawVideoAdHelper hand back rendered views only).
 */
abstract class ExpressAdsHelper(activity: Activity, isDownLoadAppTip: Boolean) :
    AdsHelper(activity, (activity as LifecycleOwner).lifecycle, "", isDownLoadAppTip) {
    /**
     * Grows with each load and is walked on destroy.
     */
    private val loaded = ArrayList<TTNativeExpressAd>()

    protected fun load(adId: String, widthDp: Float, heightDp: Float, draw: Boolean, done: (MutableList<TTNativeExpressAd>?) -> Unit) {
        // Sizes are in dp, and each load asks for three ads.
        val slot = AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setExpressViewAcceptedSize(widthDp, heightDp)
            .setAdCount(3).setAdLoadType(TTAdLoadType.PRELOAD).build()
        val listener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = done(null)

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                ads?.let { loaded += it }
                // An empty list is reported like an error, as null, so callers reach onSucc only
                // with at least one ad.
                done(if (ads.isNullOrEmpty()) null else ads)
            }
        }
        if (draw) mAdNative.loadExpressDrawFeedAd(slot, listener) else mAdNative.loadNativeExpressAd(slot, listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = loaded.forEach { it.destroy() }

    protected fun screenDp(px: Float) = ViewUtil.px2dip(px).toFloat()
}

/** feed ads for the moment grid, a cell in size */
class DrawListHelper(activity: Activity, isDownLoadAppTip: Boolean) : ExpressAdsHelper(activity, isDownLoadAppTip) {
    interface Callback {
        fun onSucc(ads: MutableList<TTNativeExpressAd>?)

        fun onFail()
    }

    fun loadListAd(adId: String, cb: Callback) {
        // Uses half the screen width in dp, with a height 1.1 times that: a 360 dp wide screen
        // asks for 180 by 198 dp.
        val width = screenDp(ScreenUtil.getScreenWidth()) / 2
        load(adId, width, width * 1.1f, false) { if (it == null) cb.onFail() else cb.onSucc(it) }
    }
}

/** full-screen draw ads for the video feed */
class DrawVideoHelper(activity: Activity) : ExpressAdsHelper(activity, true) {
    interface Callback {
        fun onSucc(ads: MutableList<TTNativeExpressAd>?)

        fun onFail()
    }

    fun loadVideoAd(adId: String, cb: Callback) =
        load(adId, screenDp(ScreenUtil.getScreenWidth()), screenDp(ScreenUtil.getScreenHeight()), true) {
            if (it == null) cb.onFail() else cb.onSucc(it)
        }
}
