/*
 * Binds a feed of ShortVideoBean rows that share one PlayerView: type 0 rows show author, caption,
 * like count and a like button, and type 1 rows host an express ad. After the base class binds,
 * each type 0 row registers a listener on the player owned by that PlayerView, so the view must
 * hold a player before any row is bound. Avatar and report taps are left to the adapter's
 * child-click listener.
 */
package com.fenterex.video.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.fenterex.video.R
import com.fenterex.video.adHelper.UIUtils
import com.fenterex.video.bean.ShortVideoBean
import com.fenterex.video.util.ImageLoader
import com.fenterex.video.util.LogUtil
import com.fenterex.video.view.CommonVideoAdapter

class SmallVideoAdapter(private val mLifecycleVideoView: PlayerView) : CommonVideoAdapter<ShortVideoBean>(mLifecycleVideoView) {
    /**
     * Called once per tap on a not-yet-liked item's like button, before the count changes; null
     * means no callback.
     */
    var likeAnimalCall: ((item: ShortVideoBean) -> Unit)? = null

    init {
        addItemType(0, R.layout.layout_video_moment)
        addItemType(1, R.layout.root_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ShortVideoBean) {
        super.convert(helper, item)
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tvName, item.nickName)
                helper.setText(R.id.tvContent, item.title)
                helper.setText(R.id.tvLikeCount, item.likeNum)
                ImageLoader.with(mContext).url(item.avatar).intoRound(helper.getView(R.id.ivAvatar))
                val ivLike = helper.getView<ImageView>(R.id.ivLike)
                ivLike.isSelected = item.isLiked
                // The old handler is dropped first because holders are reused: a holder last bound
                // to an unliked item would otherwise keep accepting taps after it is bound to a
                // liked one.
                ivLike.setOnClickListener(null)
                if (!item.isLiked) {
                    ivLike.setOnClickListener {
                        likeAnimalCall?.invoke(item)
                        ivLike.isSelected = true
                        // likeNum must parse as an Int. The item takes the like too, so a rebind of
                        // the row shows it.
                        item.likeNum = (item.likeNum.toInt() + 1).toString()
                        item.isLiked = true
                        helper.setText(R.id.tvLikeCount, item.likeNum)
                    }
                }

                //头像点击
                helper.addOnClickListener(R.id.ivAvatar)
                //举报点击
                helper.addOnClickListener(R.id.ivReport)
                //播放暂停
                // One listener per row: the one added at this row's previous bind is removed first.
                (helper.itemView.getTag(R.id.ivPause) as? Player.Listener)?.let { mLifecycleVideoView.player!!.removeListener(it) }
                // Each row view keeps one listener on the shared player, so a start of playback
                // hides ivPause in every row view that currently holds one, not only the visible
                // row.
                mLifecycleVideoView.player!!.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        if (isPlaying) {
                            helper.setGone(R.id.ivPause, false)
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        LogUtil.d("onPlaybackStateChanged--> $playbackState")
                    }
                }.also { helper.itemView.setTag(R.id.ivPause, it) })
            }

            //首页列表广告
            1 -> {
                val mAdContainerView = helper.getView<FrameLayout>(R.id.fmRoot)

                // Type 1 items must carry a non-null ttNativeExpressAd; rendering is asynchronous,
                // and the ad view is attached only in onRenderSuccess.
                val mTTFeedAd = item.ttNativeExpressAd
                mTTFeedAd!!.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }

                    override fun onRenderFail(view: View, msg: String?, code: Int) {
                    }

                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        if (mTTFeedAd != null) {
                            val expressAdView: View = mTTFeedAd.expressAdView
                            // The express view is detached from any earlier parent first, since a
                            // View can have only one parent and addView would throw otherwise;
                            // clearing the container keeps a single ad in a reused row.
                            UIUtils.removeFromParent(expressAdView)
                            mAdContainerView!!.removeAllViews()
                            mAdContainerView.addView(expressAdView)
                        }
                    }
                })
                mTTFeedAd.render()
            }
        }
    }
}
