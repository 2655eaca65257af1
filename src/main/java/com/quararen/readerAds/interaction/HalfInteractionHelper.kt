/*
 * Loads one full-screen video ad and shows it as soon as it arrives. loadFullScreenVideoAd sends a
 * real-time request, and both ad-bearing callbacks pass the ad to handleAd. handleAd holds the ad,
 * attaches a listener that reports the end of the ad through onAdOver, and calls showAd. showAd
 * shows the held ad and drops it, while adWeak keeps the ad's identity so a later callback with
 * the same ad is ignored.
 */
package com.quararen.readerAds.interaction

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.quararen.readerAds.AdsHelper
import java.lang.ref.WeakReference

class HalfInteractionHelper(
    activityContext: Context,
    lifecycle: Lifecycle,
    Adkey: String,
    loadHandler: AdsHelper.OnLoadAdSimpleHandler? = null
) : AdsHelper(activityContext, lifecycle, Adkey, true, loadHandler) {

    var activityContext = activityContext

    val TAG = "TAG-->>ad:"

    private var mttFullVideoAd: TTFullScreenVideoAd? = null

    /**
     * Builds a request for the inherited ad id, marked as a real-time load rather than a preload.
     */
    fun createAdRequest(): AdSlot {
        return AdSlot.Builder()
            .setCodeId(mAdId)
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()
    }

    var adWeak: WeakReference<TTFullScreenVideoAd>? = null

    /**
     * 加载全屏视频广告
     */
    fun loadFullScreenVideoAd() {
        val adSlot = createAdRequest()
        mAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            // A failed request is reported through onLoadAdError, and nothing is held or shown.
            override fun onError(code: Int, message: String) {
                loadHandler?.onLoadAdError()
                Log.e(TAG, "Callback --> onError: $code, $message")
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    handleAd(ad)
                }
            }

            // This overload carries no ad, so it only logs; the overload below, which carries the
            // ad, is the one that can lead to a show.
            override fun onFullScreenVideoCached() {
                Log.d(TAG, "Callback --> onFullScreenVideoCached")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                Log.d(TAG, "Callback --> onFullScreenVideoCached")
                if (ad != null) {
                    handleAd(ad)
                }
            }
        })
    }

    fun handleAd(ad: TTFullScreenVideoAd) {
        // The load callback and the cached callback both route here: an ad that is held, or was
        // already shown, is not shown again.
        if (mttFullVideoAd != null || adWeak?.get() === ad) return
        mttFullVideoAd = ad
        adWeak = WeakReference(ad)
        // Skip and then close end the same ad, so onAdOver is told once.
        var isOver = false

        ad.setFullScreenVideoAdInteractionListener(object :
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                Log.d(TAG, "Callback --> FullVideoAd show")
            }

            override fun onAdVideoBarClick() {
                Log.d(TAG, "Callback --> FullVideoAd bar click")
            }

            override fun onAdClose() {
                if (!isOver) loadHandler?.onAdOver()
                isOver = true
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
                if (!isOver) loadHandler?.onAdOver()
                isOver = true
            }
        })

        showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test")
    }

    /**
     * Does nothing when no ad is held, so a call after a show returns at once. The stored context
     * is cast to Activity here, so it must be one.
     */
    fun showAd(ritScenes: TTAdConstant.RitScenes?, scenes: String?) {
        if (mttFullVideoAd == null) {
            return
        }
        mttFullVideoAd?.showFullScreenVideoAd(activityContext as Activity, ritScenes, scenes)
        // Clearing the reference means each ad is shown at most once, while adWeak still points at
        // it, which lets handleAd reject a repeat callback for that ad.
        mttFullVideoAd = null
    }

    /**
     * When the observed lifecycle reaches ON_DESTROY, both references to the ad are dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adWeak?.clear()
        mttFullVideoAd = null
    }
}
