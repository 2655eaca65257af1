/*
 * Binds local video entries into grid cells whose cover is half the screen wide and has a height
 * varied by position. The cover frame is loaded by Glide from the file path. Formatted size and
 * duration are filled in, and the "more" button is registered for child clicks.
 */
package com.fenterex.video.fragment

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.util.ScreenUtils
import com.fenterex.video.util.Utils

import java.io.File
import java.util.Random

public class LocalVideoAdapter : BaseQuickAdapter<LocalVideoInfo, BaseViewHolder>(R.layout.item_local_video) {
    override fun convert(helper: BaseViewHolder, item: LocalVideoInfo) {
        val layoutParams = helper.itemView.findViewById<ImageView>(R.id.iv_video_cover).layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 2
        // Seeding with the adapter position gives the same height each time a position is rebound,
        // so cells keep their size while scrolling.
        val random = Random(helper.adapterPosition.toLong())
        // The divisor is 3 to 7. On a 2400 px tall screen, that gives heights from 800 down to 342
        // px.
        layoutParams.height = ScreenUtils.getScreenHeight(mContext) / (random.nextInt(5) + 3)
        helper.itemView.findViewById<ImageView>(R.id.iv_video_cover).layoutParams = layoutParams
        Glide.with(mContext).load(Uri.fromFile(File(item.data))).into(helper.itemView.findViewById<ImageView>(R.id.iv_video_cover))
        helper.setText(com.fenterex.video.R.id.tv_name, item.title)
                .setText(R.id.tv_size, Utils.initSize(item.size))
                .setText(R.id.tv_time, Utils.initTime(item.duration))
                .addOnClickListener(R.id.iv_more)
    }
}
