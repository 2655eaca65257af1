/*
 * Binds each AlbumBean's path into ivCover, with no click handling.
 */
package com.fenterex.video.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.bean.AlbumBean
import com.fenterex.video.util.ImageLoader
import java.io.File

class PicRecommendAdapter : BaseQuickAdapter<AlbumBean, BaseViewHolder>(R.layout.item_recommend_pic) {

    override fun convert(helper: BaseViewHolder, item: AlbumBean) {
        val view = helper.getView<ImageView>(R.id.ivCover)
        // The prefix test picks the source: "http" and "https" paths go through ImageLoader with
        // no placeholder, and anything else is read as a file path by Glide.
        if (item.path.startsWith("http")) {
            ImageLoader.with(mContext).url(item.path).into(view)
        } else {
            Glide.with(mContext).load(File(item.path)).into(view)
        }
    }
}
