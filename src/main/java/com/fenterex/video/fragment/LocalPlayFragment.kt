/*
 * Shows a vertically paged feed of short videos that all play through one shared ExoPlayer and
 * PlayerView. setViewData builds the ad helpers, the player and a paging helper, then triggers the
 * first load. Each list the view model emits is mixed with native express ads before it reaches
 * the adapter. Page changes from the layout manager go to onSelect, which either switches the
 * player's media or pauses on ad items. setViewData must run before the first emission, because
 * the observer relies on drawVideoHelper and smartRefreshHelper, and isInit makes the adapter
 * setup and first-item playback happen only once.
 */
package com.fenterex.video.fragment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.fenterex.video.CommonViewModel
import com.fenterex.video.PublishSubActivity
import com.fenterex.video.R
import com.fenterex.video.ReportActivity
import com.fenterex.video.UserInfoActivity
import com.fenterex.video.adHelper.BannerHelper
import com.fenterex.video.adHelper.ChaPHelper
import com.fenterex.video.adHelper.DrawVideoHelper
import com.fenterex.video.adapter.SmallVideoAdapter
import com.fenterex.video.base.BaseDialogFragment
import com.fenterex.video.base.BaseFragment
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.ShortVideoBean
import com.fenterex.video.util.LogUtil
import com.fenterex.video.util.RandomUtil
import com.fenterex.video.util.ScreenUtils
import com.fenterex.video.util.SmartRefreshHelper
import com.fenterex.video.view.BlackReporDialog
import com.fenterex.video.view.CommonEmptyView
import com.fenterex.video.view.PagerLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class LocalPlayFragment : BaseFragment() {

    lateinit var drawVideoHelper: DrawVideoHelper
    lateinit var chaPHelper: ChaPHelper
    lateinit var bannerHelper: BannerHelper
    /**
     * Set by onSelect when the current page is not a playable video; startPlay reads it so that
     * resuming never plays audio under an ad page.
     */
    var isPlayAdVideo = false
    /**
     * Created in setViewData and released in onDestroy; onSelect dereferences it with !!, so page
     * callbacks must not arrive before setViewData.
     */
    var player: ExoPlayer? = null
    var smartRefreshHelper: SmartRefreshHelper<ShortVideoBean>? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_list
    }

    val viewModel: CommonViewModel by lazy {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    override fun initView(rootView: View) {

    }

    /**
     * A single PlayerView inflated once without attaching; the adapter and the layout manager
     * share it, so the same view moves between pages. requireView means the first access must
     * happen after the fragment's view exists.
     */
    protected val mVideoPlayer: PlayerView by lazy {
        layoutInflater.inflate(
            R.layout.video_view,
            requireView().findViewById(R.id.flCoverContent), false
        ) as PlayerView
    }

    /**
     * The like callback sends the item id with 1 to the view model; the play-click callback loads
     * an ad only when it receives false.
     */
    protected val mCommonVideoAdapter: SmallVideoAdapter by lazy {
        SmallVideoAdapter(
            mVideoPlayer
        ).also {
            // set animalcall
            it.likeAnimalCall = {
                viewModel.like(it.id, 1)
            }
            it.setPlayClickCall {
                if (!it) {
                    chaPHelper.loadExpressAd(EnvironmentConfig.TT_AD_CHA)
                }
            }
        }
    }

    /**
     * Position 0 is selected once the first page is laid out, and each reloaded page is selected
     * by its position; leaving a page needs no action, because onSelect replaces the media.
     */
    protected val mLayoutManager:PagerLayoutManager by lazy {
        PagerLayoutManager(requireContext(), RecyclerView.VERTICAL).also {
            it.setViewGroup(mVideoPlayer,object : PagerLayoutManager.IreloadInterface{
                override fun onInitComplete(view: View?) {
                    LogUtil.d("mLayoutManager --> onInitComplete")
                    onSelect(0,view)
                }

                override fun onDestroyPage(isNext: Boolean, position: Int, view: View?) {
                }

                override fun onReloadPage(position: Int, isNext: Boolean, view: View?) {
                    LogUtil.d("mLayoutManager onReloadPage --> $position")
                    onSelect(position,view)
                }
            })
        }
    }
    /**
     * Every emission first asks for draw-video ads, and the list is shown on both success and
     * failure, so a failed ad request never blocks the feed.
     */
    override fun observeLiveData() {
        viewModel.videoListLiveData.observe(this) {
            drawVideoHelper.loadVideoAd(
                EnvironmentConfig.TT_AD_DRAW_VIDEO, object : DrawVideoHelper.Callback {
                    override fun onSucc(ads: MutableList<TTNativeExpressAd>?) {
                        // Ads go into a copy, which leaves the emitted list itself unchanged.
                        val videos: MutableList<ShortVideoBean> = mutableListOf()
                        videos.addAll(it!!)
                        val size = ads?.size
                        // Each insert shifts every later item by one, so each index is computed
                        // from the list size after the previous insert. With 10 videos, the first
                        // ad makes 11 items, so secondAdIndex is 5 plus a random offset; the second
                        // makes 12, so thirdAdIndex is 12 minus a random offset.
                        if (size != null && size == 3 && videos.size >= 3) {
                            val firstAdIndex = RandomUtil.getNum(1, 4)
                            videos.add(firstAdIndex, ShortVideoBean(1,ads!![0]))

                            val secondAdIndex = videos.size/2+ RandomUtil.getNum(0, 3)
                            videos.add(secondAdIndex, ShortVideoBean(1, ads[1]))

                            val thirdAdIndex = videos.size - RandomUtil.getNum(0, 2)
                            videos.add(thirdAdIndex, ShortVideoBean(1,ads[2]))

                        } else if (size != null && size == 2 && videos.size >= 2) {
                            val firstAdIndex = RandomUtil.getNum(1, 3)
                            videos.add(firstAdIndex, ShortVideoBean(1,ads!![0]))

                            // With 10 videos, the first ad makes 11 items, so 11/2+2 puts the
                            // second ad at index 7.
                            val secondAdIndex = videos.size / 2 + 2
                            videos.add(secondAdIndex, ShortVideoBean(1, ads[1]))

                        } else if ((size ?: 0) >= 1 && videos.size >= 1) {
                            // Capping at the list size keeps the insert legal: with one video and
                            // a random 2, the index becomes 1 and the ad goes after that video.
                            val adIndex = RandomUtil.getNum(1, 3).coerceAtMost(videos.size)
                            videos.add(adIndex, ShortVideoBean(1,ads!![0]))
                        }
                        if (!isInit) {
                            initAdapt()
                        }
                        smartRefreshHelper!!.onFetchDataFinish(
                            videos
                        )
                        // Only the first delivery points the player at the first item; later
                        // deliveries for further pages leave current playback alone.
                        if (!isInit && player != null && videos.isNotEmpty()) {
                            player!!.setMediaItem(MediaItem.fromUri(Uri.parse(videos[0].videoUrl)))
                            player!!.prepare()
                            player!!.pause()
                            player!!.play()
                        }
                        isInit = true
                    }

                    // Without ads, the emitted list is passed through unchanged.
                    override fun onFail() {
                        if (!isInit) {
                            initAdapt()
                        }
                        smartRefreshHelper!!.onFetchDataFinish(
                            it
                        )
                        if (!isInit && player != null && !it.isNullOrEmpty()) {
                            player!!.setMediaItem(MediaItem.fromUri(Uri.parse(it[0].videoUrl)))
                            player!!.prepare()
                            player!!.pause()
                            player!!.play()
                        }
                        isInit = true
                    }
                })
        }
    }

    var isInit: Boolean = false
    /**
     * Runs once, from the first emission. It wires item clicks and attaches the layout manager
     * before the adapter.
     */
    fun initAdapt() {
        mCommonVideoAdapter.setEnableLoadMore(false)
        mCommonVideoAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                com.fenterex.video.R.id.ivAvatar -> {
                    val bean = mCommonVideoAdapter.data.get(position)
                    UserInfoActivity.startActivity(requireContext(),
                        bean.userId)
                }
                // The report dialog only opens the report screen on a positive click, passing the
                // item's user and video ids.
                R.id.ivReport -> {
                    val bean = mCommonVideoAdapter.data.get(position)
                    BlackReporDialog()
                        .setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                            override fun onDialogPositiveClick(dialog: Dialog, any: String) {
                                ReportActivity.startActivity(
                                    requireContext(), bean.userId, bean.videoId, "短视频"
                                )
                            }
                        }).show(requireContext())
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvVideoList).layoutManager = mLayoutManager
        // This clears any view animation on the list itself; it does not change the item animator.
        requireView().findViewById<RecyclerView>(R.id.rvVideoList).setAnimation(null)

        requireView().findViewById<RecyclerView>(R.id.rvVideoList).adapter = mCommonVideoAdapter
    }
    override fun initData(argments: Bundle?) {
    }

    /**
     * Setup order matters here. The player and smartRefreshHelper must exist before refresh()
     * triggers the first emission.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        val activity = requireActivity()
        drawVideoHelper = DrawVideoHelper(activity)

        val width = ScreenUtils.getScreenW(context)
        // The banner height is one sixth of this value, so 360 gives a 360 by 60 request.
        val dip = ScreenUtils.px2dip(context, width.toFloat())
        bannerHelper = BannerHelper(
            activity, requireView().findViewById(R.id.flPlayAd)
        )
        bannerHelper.loadExpressAd(EnvironmentConfig.TT_AD_BANBER4, dip, dip / 6)

        chaPHelper = ChaPHelper(activity)

        requireView().findViewById<LinearLayout>(R.id.llPub).setOnClickListener {
            startActivity(Intent(getActivity(), PublishSubActivity::class.java))
        }
        // Repeat-one loops the current video until onSelect swaps its media item.
        player = ExoPlayer.Builder(context!!).build()
        player!!.playWhenReady = true
        player!!.repeatMode = Player.REPEAT_MODE_ONE
        mVideoPlayer.setPlayer(player)

        // The loader lambda requests pages of 10 from the view model, and the results come back
        // through videoListLiveData.
        smartRefreshHelper = SmartRefreshHelper(
            mCommonVideoAdapter,
            requireView().findViewById<RecyclerView>(R.id.rvVideoList),
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            requireView().findViewById<CommonEmptyView>(R.id.emptyView),
            10,
            3,
            true
        ) { page -> viewModel.getVideoList(page, 10
            ) }

        smartRefreshHelper!!.refresh()

    }

    /**
     * Negative positions and an empty list are ignored. Ad items, and video items with an empty
     * URL, pause the player and mark isPlayAdVideo.
     */
    fun onSelect(position: Int, v: View?) {
        if (position < 0 || mCommonVideoAdapter.data.isEmpty()) return

        val bean = mCommonVideoAdapter.data[position]
        if (bean.ttNativeExpressAd == null && !TextUtils.isEmpty(bean.videoUrl)) {
            isPlayAdVideo = false
            player!!.setMediaItem(MediaItem.fromUri(Uri.parse(bean.videoUrl)))
            if (!player!!.isPlaying) player!!.play()
            // An ad is loaded only when the random number is a multiple of 4.
            if (RandomUtil.getNum(1, 8) % 4 == 0) {
                chaPHelper.loadExpressAd(EnvironmentConfig.TT_AD_CHA)
            }
        } else {
            isPlayAdVideo = true
            if (player!!.isPlaying) player!!.pause()
        }
    }

    /**
     * The player is released only here; onPause merely pauses it.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerHelper.destroy()
        chaPHelper.destroy()
        player?.release()
    }

    /**
     * Called from outside to resume playback, and skipped while an ad page is current.
     */
    fun startPlay() {
        if (!isPlayAdVideo&&player!=null)
            player!!.play()
    }

    fun pausePlay() {
        if (player!=null){
            player!!.pause()
        }
        // An ad is loaded only when the random number is a multiple of 3.
        if (RandomUtil.getNum(1, 6) % 3 == 0) {
            chaPHelper.loadExpressAd(EnvironmentConfig.TT_AD_CHA)
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    /**
     * Playback is not restarted here, so it resumes only through startPlay or a page selection.
     */
    override fun onResume() {
        super.onResume()
    }
}
