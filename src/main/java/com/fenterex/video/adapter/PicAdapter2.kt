/*
 * Shows a list of picture strings, each loaded by its prefix: values starting with "http" go
 * through ImageLoader with a placeholder, and all others are opened as local files by Glide. Close
 * buttons follow isEdit, and tvState is hidden on every bind.
 */
package com.fenterex.video.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.util.ImageLoader
import java.io.File

class PicAdapter2 : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_add_pic) {
    //是否是编辑状态
    var isEdit = true

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<ImageView>(R.id.ivCover)
        // Taps on ivClose reach the adapter's child-click listener and are not handled in this
        // class.
        helper.addOnClickListener(R.id.ivClose)
        if (item.startsWith("http")) {
            ImageLoader.with(mContext).url(item).placeHolder(R.drawable.default_circle_small).into(view)
        } else {
            Glide.with(mContext).load(File(item)).into(view)
        }
        if (isEdit) {
            //当处于编辑状态的时候全部都显示关闭的按钮
            helper.setGone(R.id.ivClose, true)
        } else {
            //否则就全部取消显示
            helper.setGone(R.id.ivClose, false)
        }
        helper.setGone(R.id.tvState, false)
    }
}
