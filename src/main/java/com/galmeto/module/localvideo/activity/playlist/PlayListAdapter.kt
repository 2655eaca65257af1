/*
 * Binds each LocalVideoInfo to a play-list row, with a cover loaded from the video's file path,
 * the title, size and duration, and a clickable more icon.
 */
package com.galmeto.module.localvideo.activity.playlist

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.util.Utils

import java.io.File

class PlayListAdapter : BaseQuickAdapter<LocalVideoInfo, BaseViewHolder>(R.layout.item_play_list) {
    override fun convert(helper: BaseViewHolder, item: LocalVideoInfo) {

        val ivCover = helper.itemView.findViewById<ImageView>(R.id.iv_video_cover)
        // Glide loads the cover from a file URI built from item.data, using the adapter's
        // mContext.
        Glide.with(mContext)
            .load(Uri.fromFile(File(item.data)))
            .into(ivCover)
        // setText returns the helper, so calls chain; addOnClickListener sends iv_more taps to the
        // adapter's child-click listener.
        helper.setText(com.fenterex.video.R.id.tv_name, item.title)
            .setText(R.id.tv_size, "大小：" + Utils.initSize(item.size))
            .setText(R.id.tv_time, "时长：" + Utils.initTime(item.duration))
            .addOnClickListener(R.id.iv_more)
    }
}
