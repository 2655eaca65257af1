/*
 * Loads native express feed ads at a size the caller gives, renders them, and passes each rendered
 * view to a caller callback. loadOneAdReSet stores the size and both callbacks, then requests ads.
 * Each loaded ad gets a render listener and a dislike callback and is kept in adList.
 * loadMoreOneAd repeats the request with the stored values, and singleOneFlag lets only one such
 * load run at a time. The lifecycle methods re-render the kept ads when ten seconds or more pass
 * between resumes, and destroy them all on ON_DESTROY.
 */
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

class NewsFeedHelper(
    context: Context,
    lifecycle: Lifecycle,
    code: String,
    isDownLoadAppTip: Boolean = true,
    handler: AdsHelper.OnLoadAdSimpleHandler? = null
) :
    AdsHelper(context, lifecycle, code, isDownLoadAppTip, handler) {
    var context = context

    val handler = handler

    /**
     * These lateinit fields are set only by loadOneAdReSet, and loadMoreOneAd reads them, so an
     * earlier loadOneAdReSet call is required.
     */
    private lateinit var handlerData: (View?) -> Unit
    private lateinit var handleDislike: (View?) -> Unit
    private lateinit var sizeDp: Array<Float>
    /**
     * Holds the time of the last ON_RESUME in milliseconds, and is null until the first resume.
     */
    private var lastTime: Long? = null

    private val mTTAdNative: TTAdNative by lazy {
        //创建TTAdNative对象
        val mTTAdManager = TTAdSdk.getAdManager()
        mTTAdManager.createAdNative(this.context)
    }

    /**
     * Is true while a loadMoreOneAd request is pending. It is cleared on a load error, on an empty
     * result, or on the first render success or failure of any loaded ad.
     */
    var singleOneFlag: Boolean = false

    /**
     * Width and height are passed as given as the accepted express view size, and loadSize sets
     * how many ads one request asks for.
     */
    fun createAdRequest(wPd: Float, hPd: Float, loadSize: Int): AdSlot {
        return AdSlot.Builder()
            .setCodeId(mAdId) //广告位id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(wPd, hPd)
            .setAdCount(loadSize)
            .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
            .build()
    }

    fun loadOneAdReSet(
        sizeDp: Array<Float>,
        activity: Activity,
        handlerData: (View?) -> Unit,
        handleDislike: (View?) -> Unit,
        loadSize: Int = 1
    ) {
        // The stored count is what createAdRequest receives; loadMoreOneAd calls without loadSize,
        // so every later load asks for one ad.
        this.loadSize = loadSize
        this.sizeDp = sizeDp
        this.handlerData = handlerData
        this.handleDislike = handleDislike
        sizeDp.size.let {
            // sizeDp needs at least one element. With [320f], the request uses width 320 and
            // height 0f; with [320f, 180f], both values are used.
            val adSlot = createAdRequest(sizeDp[0], if (sizeDp.size > 1) sizeDp[1] else 0f, this.loadSize)
            //调用feed广告异步请求接口，加载广告数据，请求结果回调NativeExpressAd
            mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e(
                        "NewsFeedHelper",
                        "loadListAd failed - $code -$message"
                    )
                    handler?.onLoadAdError()
                    singleOneFlag = false
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // Success is reported before the list is checked, so it fires even when no ad
                    // came back.
                    handler?.onLoadAdSuccess()
                    if (ads.isNotEmpty()) {
                        ads.forEach { ad ->
                            ad.setExpressInteractionListener(object :
                                TTNativeExpressAd.ExpressAdInteractionListener {
                                override fun onAdClicked(view: View?, type: Int) {
                                }

                                override fun onAdShow(view: View?, type: Int) {
                                }

                                override fun onRenderFail(
                                    view: View?,
                                    msg: String?,
                                    code: Int
                                ) {
                                    singleOneFlag = false
                                }

                                override fun onRenderSuccess(
                                    view: View?,
                                    width: Float,
                                    height: Float
                                ) {
                                    // This also fires on the re-renders started by onResume, so
                                    // handlerData can receive a view again.
                                    singleOneFlag = false
                                    Log.e("HAOPAI", "onRenderSuccess")
                                    handlerData.invoke(view)
                                }

                            })
                            // The ad is kept before rendering, so onDestroy and onResume reach it
                            // whatever the render outcome.
                            adList.add(ad)
                            ad.render()
                            //dislike设置
                            ad.setDislikeCallback(activity,
                                object : TTAdDislike.DislikeInteractionCallback {
                                    override fun onSelected(
                                        position: Int, value: String?, enforce: Boolean
                                    ) {
                                        // Passes the disliked ad's own view to the caller.
                                        handleDislike.invoke(ad.expressAdView)
                                    }

                                    override fun onCancel() {
                                    }

                                    override fun onShow() {}
                                })
                        }
                    } else {
                        // An empty result still calls handlerData, with null, and frees the flag
                        // for the next loadMoreOneAd.
                        handlerData.invoke(null)
                        singleOneFlag = false
                    }
                }
            })
        }
    }

    fun loadMoreOneAd(activity: Activity) {
        // A call made while a load is pending returns without sending a request.
        if (singleOneFlag) return
        singleOneFlag = true
        loadOneAdReSet(sizeDp, activity, handlerData, handleDislike)
    }

    private val adList = ArrayList<TTNativeExpressAd>()

    private var loadSize = 1

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Each kept ad is destroyed, and then the list is emptied so that no ad is destroyed twice
        // or rendered again later.
        adList.forEach {
            it.destroy()
        }
        adList.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (lastTime != null) {
            // Example: a resume at 1,000 ms followed by one at 12,000 ms gives 11,000 ≥ 10,000, so
            // every kept ad renders again; a second resume at 5,000 ms would not.
            if (System.currentTimeMillis() - lastTime!! >= 10 * 1000) { // 间隔10s
                try {
                    adList.forEach {
                        it.render()
                    }
                } catch (e: Throwable) {

                }
            }
        }

        // The time is updated on every resume, including the first, which only records it.
        lastTime = System.currentTimeMillis()
    }
}
