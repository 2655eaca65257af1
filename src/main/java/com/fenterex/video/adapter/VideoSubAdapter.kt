/*
 * Binds MomentVideo items into fixed-height cells: type 0 shows a cover, name and message, and
 * type 1 hosts an express ad whose dislike choice removes it from the list. Ad binding sets
 * listeners and starts rendering, and the view is placed only when rendering succeeds.
 */
package com.fenterex.video.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.adHelper.UIUtils
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.util.ScreenUtils

class VideoSubAdapter : BaseMultiItemQuickAdapter<MomentVideo, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(0, R.layout.item_video_new)
        addItemType(1, R.layout.listitem_ad_native_express2)
    }

    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        val lm = helper.itemView.layoutParams
        // Each cell is 1.1 times half the screen width tall; for a 1080 px wide screen that is 540
        // × 1.1 = 594 px.
        lm.height = (ScreenUtils.getScreenWidth(mContext) / 2 * 1.1).toInt()
        helper.itemView.layoutParams = lm

        when (helper.itemViewType) {
            0 -> {
                val view = helper.getView<ImageView>(R.id.ivCover)
                // The video URL itself is given to Glide as the cover source.
                Glide.with(view).load(item.videoUrl).placeholder(R.drawable.default_square_middle).centerCrop().into(view)
                helper.setText(R.id.tvAnchorName, item.nickName)
                helper.setText(R.id.tvAnchorLocation, item.msg)
            }

            //首页列表广告
            1 -> {
                // Any exception in ad binding, including a null gmNativeAd or a context that is
                // not an Activity, is printed and skipped, so the row keeps whatever the container
                // held.
                try {
                    val adContainerView = helper.getView<FrameLayout>(R.id.fm_ad_root)
                    val ad = item.gmNativeAd!!
                    ad.setDislikeCallback(mContext as Activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onShow() {}
                        override fun onSelected(position: Int, value: String, enforce: Boolean) {
                            // The position is read when the user picks a reason, not at bind time,
                            // and the whole list is redrawn afterwards.
                            mData.removeAt(helper.adapterPosition)
                            notifyDataSetChanged()
                        }

                        override fun onCancel() {}
                    })
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {}
                        override fun onAdShow(view: View, type: Int) {}
                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            val expressAdView = ad.expressAdView
                            // Detaching first lets the same ad view move between reused containers
                            // without addView rejecting a child that already has a parent.
                            UIUtils.removeFromParent(expressAdView)
                            adContainerView.removeAllViews()
                            adContainerView.addView(expressAdView)
                        }

                        override fun onRenderFail(view: View, msg: String, code: Int) {}
                    })
                    ad.render()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
