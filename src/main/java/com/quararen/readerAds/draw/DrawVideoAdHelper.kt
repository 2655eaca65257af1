/*
 * Requests one draw-feed express ad sized to the screen width and a fraction of the screen height,
 * renders it, and passes the rendered view to onRenderSuccess. singleOneFlag blocks a new request
 * while one is loading or rendering. It is cleared on a load error, an empty result, a render
 * failure or a render success. Every loaded ad is kept in adList and destroyed by the ON_DESTROY
 * lifecycle handler.
 */
package com.quararen.readerAds.draw

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.ScreenUtil
import com.quararen.readerAds.ViewUtil

//Draw 视频广告，广告高度默认为1，也就是屏幕高度
class DrawVideoAdHelper(
    private val context: Context,
    lifecycle: Lifecycle,
    adId: String,
    isDownLoadAppTip: Boolean = true,
    onLoadAdHandler: AdsHelper.OnLoadAdSimpleHandler? = null,
    //广告渲染结果
    val onRenderSuccess: (view: View) -> Unit,
    var adHeight2ScreenHeight: Float = 1F,
) : AdsHelper(
    context,
    lifecycle,
    adId,
    isDownLoadAppTip = isDownLoadAppTip,
    loadHandler = onLoadAdHandler
) {
    //防止重复请求，加载或渲染结束后复位
    private var singleOneFlag = false

    //请求广告
    private val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(context) }

    //广告尺寸
    private val sizeDp:List<Float> by lazy {
        // Computed once on first use, so later changes to adHeight2ScreenHeight do not resize the
        // slot; with a ratio of 0.5 the height is half of ScreenUtil.getScreenHeight() before
        // ViewUtil.px2dip converts both values to Float.
        listOf(
            ScreenUtil.getScreenWidth(),
            adHeight2ScreenHeight * ScreenUtil.getScreenHeight()
        ).map { ViewUtil.px2dip(it).toFloat() }
    }

    /**
     * 广告数据控制
     */
    private val adList:ArrayList<TTNativeExpressAd> by lazy { arrayListOf<TTNativeExpressAd>() }

    /**
     * 请求广告
     */
    fun loadOneDrawVideoAd(){
        // A second call while a request or render is still in flight is dropped silently.
        if (singleOneFlag) return
        singleOneFlag = true
        mTTAdNative.loadExpressDrawFeedAd(createSlot(sizeDp,1),
            object :TTAdNative.NativeExpressAdListener{
                override fun onError(code: Int, message: String?) {
                    // Cleared so a later call can retry.
                    singleOneFlag = false
                    loadHandler?.onLoadAdError()
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // A null or empty result counts as a load error.
                    if (ads.isNullOrEmpty()){
                        loadHandler?.onLoadAdError()
                        singleOneFlag = false
                    }else{
                        loadHandler?.onLoadAdSuccess()
                        // Only the first ad is kept and rendered; any others in the list are
                        // ignored.
                        adList.add(ads[0])
                        ads[0].setExpressInteractionListener(object :TTNativeExpressAd.ExpressAdInteractionListener{
                            override fun onAdClicked(view: View?, type: Int) {}

                            override fun onAdShow(view: View?, type: Int) {}

                            // A render failure only clears the flag; the load handler is not told.
                            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                singleOneFlag = false
                            }

                            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                                singleOneFlag = false
                                // A null view clears the flag without invoking the callback.
                                view?.let { onRenderSuccess.invoke(it) }
                            }
                        })
                        ads[0].render()
                    }
                }
            })
    }

    /**
     * 广告参数
     */
    private fun createSlot(size: List<Float>, count: Int): AdSlot {
        return AdSlot.Builder()
            .setCodeId(mAdId)
            .setExpressViewAcceptedSize(size[0], size[1])
            .setSupportDeepLink(true)
            .setAdCount(count)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
    }

    /**
     * Destroys every ad kept since creation; the list itself is not cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = adList.forEach { it.destroy() }
}
