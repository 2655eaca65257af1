/*
 * Requests one express banner ad through the inherited ad native object, sizes it from a dp width
 * and a width-to-height ratio, and either hands its view to a caller (loadBannerInRv) or puts it
 * into a container (loadBannerAd). The loaded ad is tracked only through adWeak, which the dislike
 * callbacks, onResume and onDestroy read and clear. onResume uses lastTime to decide on a reload
 * and asks for it through onNeedRefreshLoad, so the owner must set that callback for refreshes to
 * happen.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import java.lang.ref.WeakReference

/**
 * Banner 广告加载帮助类
 */
class BannerAdHelper(
    var context: Context,
    var slideTime: Int,
    lifecycle: Lifecycle,
    code: String,
    isDownLoadAppTip: Boolean = true,
    handler: AdsHelper.OnLoadAdSimpleHandler? = null
) : AdsHelper(context, lifecycle, code, isDownLoadAppTip, handler) {

    /**
     * Latest loaded ad, held weakly so this helper does not keep it alive; a null get() counts as
     * no banner showing.
     */
    var adWeak: WeakReference<TTNativeExpressAd>? = null
    /**
     * Time of the previous ON_RESUME; null until the first one, so the first resume never triggers
     * a reload.
     */
    var lastTime: Long? = null
    /**
     * Set by the owner to rerun the load; if it stays null, onResume reloads nothing.
     */
    var onNeedRefreshLoad: (() -> Unit)? = null


    /**
     * Builds a request for a single preloaded express ad of the given size in dp, using the ad id
     * kept by the base class.
     */
    fun createAdRequest(wPd: Float, hPd: Float) = AdSlot.Builder()
        .setCodeId(mAdId)
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(wPd, hPd)
        .setAdCount(1)
        .setAdLoadType(TTAdLoadType.PRELOAD)
        .build()

    /**
     * 加载banner广告
     */
    fun loadBannerInRv(
        widthDp: Float,
        w2h: Double,
        handlerAdView: (adView: View) -> Unit,
        onAdDislikeItemSelected: () -> Unit,
        activity: Activity
    ) {
        // 取得宽
        val wPd = widthDp
        // 得到按照宽度、宽/高的比 得到的高
        val hPd = (wPd / w2h)

        Log.i("loadBannerAd", "widthDp=$widthDp, heightDp=$hPd")

        // 构造广告请求参数AdSlot
        val adSlot = createAdRequest(wPd, hPd.toFloat())

        // 请求广告
        mAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                // 当广告加载失败时的回调
                Log.e("BannerAdHelper-->", "loadBannerExpressAd error: $code-$message")
                loadHandler?.onLoadAdError()
            }

            override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                // 当广告加载成功时的回调
                loadHandler?.onLoadAdSuccess()
                // Only the first ad is used; a null or empty list ends here with nothing shown.
                if (list == null || list.size < 1) return
                val ad = list[0]
                adWeak = WeakReference(ad)
                ad.setSlideIntervalTime(slideTime)// 设置轮播间隔 ms,不调用该方法的话不会轮播
                val adView = ad.expressAdView// 获取广告View
                // The caller decides where the view goes; this method never adds it to a layout
                // itself.
                handlerAdView(adView)// 自己实现添加子view

                ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                    override fun onCancel() {
                        // no op
                    }

                    override fun onShow() {
                        // no op
                    }

                    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                        onAdDislikeItemSelected()
                        // The disliked ad itself: adWeak may hold a later one by now.
                        ad.destroy()
                        if (adWeak?.get() === ad) adWeak?.clear()
                    }
                })

                ad.render()// 调用render方法渲染该广告view
            }
        })
    }

    /**
     * 加载banner广告
     */
    fun loadBannerAd(
        widthDp: Float,
        w2h: Double,
        bannerContainer: ViewGroup,
        activity: Activity
    ) {
        // 取得宽
        val wPd = widthDp
        // 得到按照宽度、宽/高的比 得到的高
        val hPd = (wPd / w2h)

        // Height is width divided by the ratio: 330dp with w2h 2.30769 gives about 143dp.
        Log.i("loadBannerAd", "widthDp=$widthDp, heightDp=$hPd")

        // 构造广告请求参数AdSlot
        val adSlot = createAdRequest(wPd, hPd.toFloat())
        // 移除所有View
        bannerContainer.removeAllViews()
        // 请求广告
        mAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // 加载广告失败
            override fun onError(code: Int, message: String?) {
                // 当广告加载失败时的回调
                Log.e("BannerAdHelper", "loadBannerExpressAd error: $code-$message")
                loadHandler?.onLoadAdError()
            }

            // 加载广告成功
            override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                // 当广告加载成功时的回调
                loadHandler?.onLoadAdSuccess()
                if (list == null || list.size < 1) return
                val ad = list[0]
                // The banner this one replaces is released.
                adWeak?.get()?.destroy()
                adWeak = WeakReference(ad)
                ad.setSlideIntervalTime(slideTime)// 设置轮播间隔 ms,不调用该方法的话不会轮播
                // Cleared again on arrival so the container ends with only this banner, whatever
                // it held while the request ran.
                bannerContainer.removeAllViews()
                bannerContainer.addView(ad.expressAdView)

                // Dislike here empties this container and destroys whichever ad adWeak holds at
                // that moment.
                ad.setDislikeCallback(activity, createDisLikeCallback(bannerContainer))

                ad.render()// 调用render方法渲染该广告view
            }
        })
    }

    /**
     * 广告关闭回调
     */
    fun createDisLikeCallback(bannerContainer: ViewGroup): TTAdDislike.DislikeInteractionCallback =
        object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {
                // no op
            }

            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                bannerContainer.removeAllViews()
                adWeak?.get()?.destroy()
                adWeak?.clear()
            }
        }

    /**
     * With no live ad, any resume after the first asks for a reload; with a live ad, resuming 25 s
     * after the last resume (25000 > 20000 ms) destroys it and asks for a reload, while 15 s does
     * nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (adWeak?.get() == null) {
            if (lastTime != null) {
                onNeedRefreshLoad?.invoke()
            }
        } else if (lastTime != null && System.currentTimeMillis() - lastTime!! > 20 * 1000L) {
            adWeak!!.get()?.destroy()
            onNeedRefreshLoad?.invoke()
        }
        // Updated on every resume, so the 20 s gap is measured between resumes, not from when the
        // ad loaded.
        lastTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // If the ad was already collected, get() is null and only the reference is cleared.
        adWeak?.get()?.destroy()
        adWeak?.clear()
    }
}
