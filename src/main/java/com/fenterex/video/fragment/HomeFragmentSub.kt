/*
 * Shows a paged two-column grid of moment videos with draw-list ads mixed in, plus a banner ad.
 * initView connects SmartRefreshHelper to the RecyclerView, refresh layout and empty view, and
 * starts the first load through CommonViewModel.getMomentList. Each page then arrives through
 * momentListLiveData. observeLiveData requests ads, inserts them into a copy of the page and
 * passes the result back to the helper. Ad rows carry item type 1, which the click handler skips,
 * while video rows open LocalVideoPlayActivity. The banner is created in setViewData and released
 * in onDestroy.
 */
package com.fenterex.video.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fenterex.video.CommonViewModel
import com.fenterex.video.LocalVideoPlayActivity
import com.fenterex.video.PublishSubActivity
import com.fenterex.video.R
import com.fenterex.video.adHelper.BannerHelper
import com.fenterex.video.adHelper.DrawListHelper
import com.fenterex.video.adapter.VideoSubAdapter
import com.fenterex.video.base.BaseFragment
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.bean.PhotoOrVideoBeen
import com.fenterex.video.util.RandomUtil
import com.fenterex.video.util.ScreenUtils
import com.fenterex.video.util.SmartRefreshHelper
import com.fenterex.video.util.SpacesItemDecoration
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.Utility
import com.fenterex.video.view.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HomeFragmentSub : BaseFragment() ,View.OnClickListener{

    override fun onClick(v: View?) {
    }
    lateinit var bannerHelper: BannerHelper
    var adapter = VideoSubAdapter()
    lateinit var drawListHelper: DrawListHelper
    /**
     * Owns paging for the grid: its loader lambda fetches a page, and each page must be returned
     * to it through onFetchDataFinish.
     */
    lateinit var smartRefreshHelper: SmartRefreshHelper<MomentVideo>

    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get( CommonViewModel::class.java)
    }

    override fun observeLiveData() {
        // Every page, whether from a refresh or a load-more, comes through here. A null list shows
        // an error toast and still calls onFetchDataFinish(null), so the helper can end its
        // loading state.
        viewModel.momentListLiveData.observe(this) {dataList->
            if (dataList != null) {
                drawListHelper.loadListAd(EnvironmentConfig.TT_AD_DRAW_LIST, object : DrawListHelper.Callback {
                    // Mixes the loaded ads into the video list at random positions
                    override fun onSucc(ads: MutableList<TTNativeExpressAd>?) {
                        // Ads go into a new list, so dataList itself is left unchanged. The onFail
                        // path can then pass the original page on as it is.
                        val videoSubList = mutableListOf<MomentVideo>()
                        videoSubList.addAll(dataList)
                        // The first ad goes near the top, the second near the middle and the third
                        // near the end. Each index is computed from the list size after the
                        // earlier inserts. With 15 videos, the list has 16 rows after the first
                        // ad, so the second index is 8 plus a random offset.
                        if (ads?.size == 3 && videoSubList.size >= 3) {
                            videoSubList.add(
                                RandomUtil.getNum(0, 4), MomentVideo(1,
                                ads!!.get(0)
                            ))
                            videoSubList.add(
                                videoSubList.size / 2 + RandomUtil.getNum(0, 3), MomentVideo(
                                    1, ads.get(1)
                                )
                            )
                            // Subtracting from the current size keeps the third ad among the last
                            // rows. With 17 rows, the index is 17 minus a small random value.
                            videoSubList.add(
                                videoSubList.size - RandomUtil.getNum(0, 2), MomentVideo(
                                    1, ads.get(2)
                                )
                            )
                        } else if (ads?.size == 2 && videoSubList.size >= 2) {
                            videoSubList.add(
                                RandomUtil.getNum(0, 3), MomentVideo(1,
                                ads!!.get(0)
                            ))
                            videoSubList.add(
                                videoSubList.size / 2 + 2, MomentVideo(
                                    1,
                                    ads.get(1)
                                )
                            )
                        } else {
                            // Reached for a single ad, for more than three ads, or when the page
                            // has fewer videos than ads. For example, 3 ads with 2 videos lands
                            // here, and only the first ad is inserted.
                            if ((ads?.size ?: 0) >= 1) {
                                if (videoSubList.size >= 1) {
                                    videoSubList.add(
                                        RandomUtil.getNum(0, 3).coerceAtMost(videoSubList.size),
                                        MomentVideo(1,ads!!.get(0))
                                    )
                                }
                            }
                        }

                        // The helper receives the mixed list, so ad rows count toward what it
                        // shows for this page.
                        smartRefreshHelper.onFetchDataFinish(videoSubList)
                    }

                    override fun onFail() {
                        smartRefreshHelper.onFetchDataFinish(dataList)
                    }
                })
            } else {
                ToastUtil.show(requireContext(), "视频加载失败")
                smartRefreshHelper.onFetchDataFinish(null)
            }
        }
    }

    override fun initView(rootView: View?) {
        // Must exist before the first page arrives, since the observer above calls it for every
        // page.
        drawListHelper = DrawListHelper(activity as Activity, true)
        smartRefreshHelper = SmartRefreshHelper(
            adapter,
            requireView().findViewById<RecyclerView>(R.id.recycler_view),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.mkEmptyView),
            15,
            3,
            true,
            { viewModel.getMomentList(it, 15) })

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(requireContext(), 2)
        val spacingPx = Utility.dp2px(8f,requireView().findViewById<RecyclerView>(R.id.recycler_view))
        val divider = SpacesItemDecoration(spacingPx)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(divider)
        // Runs last, after the adapter, grid layout and spacing are attached, so the first page
        // loads into a ready list.
        smartRefreshHelper.refresh()

        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as MomentVideo
            // Ad rows (item type 1) have no video to play, so taps on them are ignored.
            if (data.itemType == 1) return@setOnItemClickListener
            val photoOrVideoBeens: ArrayList<PhotoOrVideoBeen> = ArrayList()
            val photoOrVideoBeen = PhotoOrVideoBeen()
            photoOrVideoBeen.setPath(data.videoUrl)
            photoOrVideoBeen.setCover_path(data.cover)
            photoOrVideoBeens.add(photoOrVideoBeen)
            LocalVideoPlayActivity.start(requireActivity(),data.videoUrl)
        }
        requireView().findViewById<LinearLayout>(R.id.llPub).setOnClickListener {
            startActivity(Intent(activity, PublishSubActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // bannerHelper is assigned only in setViewData, so that method must have run before this
        // one.
        bannerHelper.destroy()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val screenW = ScreenUtils.getScreenW(context)
        // The banner is sized in dp: full screen width, and half of that for height. If dip is
        // 360, the ad is 360 by 180.
        val dip = ScreenUtils.px2dip(context,screenW)

        bannerHelper = BannerHelper(activity as Activity, requireView().findViewById<FrameLayout>(R.id.flAd))
        bannerHelper.loadExpressAd(EnvironmentConfig.TT_AD_BANBER1,dip,dip/2)
    }

    override fun onResume() {
        super.onResume()
    }
    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_mk
    }
}
