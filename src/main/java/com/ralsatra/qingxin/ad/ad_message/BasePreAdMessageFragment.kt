/*
 * Keeps a cache of loaded feed ads and splices them into the fragment's list, with the first ad
 * slot at adJoinIndex and then one every gapSize rows. The refresh, load-more and new-data hooks
 * drive loadAd and attachAdToRv. Each load callback caches the ad and, while the cache is short,
 * attaches ads and requests another. The cache aims at enough ads for the current list plus
 * preLoadAdCounts spares. Loads stop once the failure count passes 3, and a dislike removes the
 * matching ad row.
 */
package com.ralsatra.qingxin.ad.ad_message

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.quararen.readerAds.AdsHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.readerAds.ScreenUtil
import com.quararen.readerAds.ViewUtil
import com.qiniu.android.utils.LogUtil
import com.ralsatra.qingxin.YueXiaAppConfig
import com.ralsatra.qingxin.ad.BaseAdAdapter
import com.ralsatra.qingxin.ad.ad_base.BaseAdModel

import kotlin.math.floor

abstract class BasePreAdMessageFragment<T: BaseAdModel, A: BaseAdAdapter<T>> : Fragment() {


    abstract var adKey: String
    abstract val rvAdapter: A
    abstract val screenDivAdWidth: Float
    abstract fun getAdBean(beanType: Int, adView: Any): T

    abstract val adJoinIndex: Int
    abstract val gapSize: Int

    /**
     * isAdded marks an ad already placed in the list; insertPos records the slot it was put at.
     */
    data class CacheAdBean(var isAdded: Boolean = false, var adView: View? = null, var insertPos: Int = -1)

    var isRefreshLoadAd = false

    // 广告连续加载失败次数,超过3次不再请求
    internal var mErrorTimes = 0
    var adList = arrayListOf<CacheAdBean>()
    /**
     * Built on first use, so requireContext and lifecycle must be valid by then; its handler
     * resets or bumps mErrorTimes on each load result.
     */
    private val mNewsFeedHelper: NewsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(),
            lifecycle,
            adKey,
            isDownLoadAppTip = true,
            handler = object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onLoadAdSuccess() {
                    // 加载成功,清空计数
                    mErrorTimes = 0
                }

                override fun onLoadAdError() {
                    // 加载失败，错误次数++
                    mErrorTimes++
                }
            }
        )
    }


    open var isNeedLoadAdDefaultWay: Boolean = true

    private var preLoadAdCounts = 1

    private fun countNeedAdCount(listSize: Int): Int {
        // Counts ad slots for a list. With adJoinIndex 3 and gapSize 10, 25 rows give
        // floor(22/10)+1 = 3 (slots 3, 13 and 23). Lists shorter than adJoinIndex give zero or
        // less, e.g. 0 rows gives floor(-0.3)+1 = 0.
        return floor(((listSize - adJoinIndex) * 1.0) / gapSize).toInt() + 1
    }

    private fun clearAllAds(){
        adList.clear()
    }

    /**
     * Drops ads already shown and keeps loaded but unplaced ones for reuse after a refresh.
     */
    private fun clearUsedAds() {
        adList.forEach {
            LogUtil.d("TAG-->>dd adList All insert pos: ${it.insertPos}")
        }
        val iter = adList.iterator()
        while (iter.hasNext()) {
            val bean = iter.next()
            if (bean.isAdded) {
                iter.remove()
            }
        }
        LogUtil.d("TAG-->>dd adList last: ${adList.size}")
    }

    fun attachAdToRv() {
        if (rvAdapter.list.size >= adJoinIndex) {
            var adCountNeed = countNeedAdCount(rvAdapter.list.size)
            if (adList.size >= 1 && adCountNeed > 0) {
                adList.forEachIndexed {
                    i, bean ->
                    LogUtil.d("TAG-->>dd ad InsertPos${adList[i].insertPos}")
                    // 插入广告
                    if (bean.isAdded) {
                        return@forEachIndexed
                    }
                    // Each unplaced ad takes the first slot not already holding an ad. Inserting
                    // shifts later rows, so later slots are checked against the updated list. If
                    // no slot is free, the ad stays cached.
                    for (index in adJoinIndex until rvAdapter.list.size) {
                        if ((index - adJoinIndex) % gapSize == 0) {
                            if (rvAdapter.list[index]?.itemType == BaseAdModel.AD) {
                                continue
                            } else {
                                LogUtil.d("TAG-->>dd ad index: $index")
                                adList[i].insertPos = index
                                rvAdapter.addItem(
                                    index,
                                    getAdBean(BaseAdModel.AD, bean.adView!!).apply { bean.isAdded = true }
                                        .apply {
                                            LogUtil.d("TAG-->>dd ad index: ${bean.adView!!}")
                                        }
                                )
                                break
                            }
                        }
                    }
                }
            } else {
                // With an empty cache, starts the load chain instead.
                if (adList.size == 0 && adCountNeed > 0) {
                    loadAd()
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("TAG-->>load in initData, cur adlist size: ${adList.size}")
        // Abstract members such as adKey and rvAdapter must be ready here, since this starts a
        // load.
        if (isNeedLoadAdDefaultWay) {
            doOnRefreshOperate()
        }
    }

    fun loadAdCanShowLast(isRefresh: Boolean = false) {
        var adCountNeed = countNeedAdCount(rvAdapter.list.size)
        if (adList.size < adCountNeed + preLoadAdCounts && adCountNeed > 0) {
            loadAd(isRefresh)
        } else {
            // A list too short for any slot still gets one ad appended at its end. It is cached as
            // added, so attachAdToRv skips it and the next refresh clears it.
            if (adCountNeed <= 0 && rvAdapter.list.size > 0 && YueXiaAppConfig.isAdShowTotal && !adKey.isBlank()) {
                mNewsFeedHelper.loadOneAdReSet(
                    sizeDp = arrayOf(ViewUtil.px2dip(ScreenUtil.getScreenWidth()) / screenDivAdWidth - 20, 0F),
                    activity = requireActivity(),
                    handlerData = {
                        if (it != null) {
                            adList.add(CacheAdBean(true, it))
                            rvAdapter.addItem(
                                rvAdapter.list.size,
                                getAdBean(BaseAdModel.AD, it)
                            )
                        }
                    },
                    handleDislike = { removeAdRow(it) })
            }
        }

    }

    private fun loadAd(isRefresh: Boolean = false) {
        // 广告错误次数大于3次,不再请求
        if (mErrorTimes > 3) return
        if (isRefresh) {
            isRefreshLoadAd = true
            // Refresh drops shown ads from the cache before reloading.
            clearUsedAds()
        }
        // 显示广告开关
        if (YueXiaAppConfig.isAdShowTotal && !adKey.isBlank()) {
            mNewsFeedHelper.loadOneAdReSet(
                sizeDp = arrayOf(ViewUtil.px2dip(ScreenUtil.getScreenWidth()) / screenDivAdWidth - 20, 0F),
                activity = requireActivity(),
                handlerData = {
                    if (it != null) {
                        adList.add(CacheAdBean(false, it))
                        var adCountNeed = countNeedAdCount(rvAdapter.list.size)
                        // The chain continues while the cache is below need plus spare, with each
                        // success placing what fits and requesting again. Once the cache is full,
                        // cached ads wait for the next attachAdToRv call.
                        if (adList.size < adCountNeed + preLoadAdCounts && adCountNeed > 0) {
                            attachAdToRv()
                            loadAd()
                        }
                    }
                },
                handleDislike = { removeAdRow(it) })
        }
    }

    private fun removeAdRow(adView: View?) {
        // Finds the first AD row holding the dismissed view; nothing happens if it is no longer
        // listed.
        val pos = rvAdapter.list.indexOfFirst { it.itemType == BaseAdModel.AD && it.adView == adView }
        if (pos >= 0) rvAdapter.removeItem(pos)
    }

    fun doOnLoadMoreOperate() {
        loadAd()
    }

    fun doOnRefreshOperate() {
        loadAd(true)
    }

    fun doOnObserveRvSetNewData() {
        attachAdToRv()
    }
}
