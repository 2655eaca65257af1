/*
 * Shows one cover image per MomentBean, cropped to fill ivCover with a fixed placeholder.
 */
package com.fenterex.video.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenterex.video.R
import com.fenterex.video.bean.MomentBean

class PicRecommendAdapter3 : BaseQuickAdapter<MomentBean, BaseViewHolder>(R.layout.item_recommend_pic) {

    override fun convert(helper: BaseViewHolder, item: MomentBean) {
        val view = helper.getView<ImageView>(R.id.ivCover)
        // A null or empty pics string falls back to cover; otherwise pics is parsed as a JSON
        // array of strings and only its first entry is shown, so for ["a.jpg","b.jpg"] the row
        // loads a.jpg.
        if (TextUtils.isEmpty(item.pics)) {
            Glide.with(mContext).load(item.cover).placeholder(R.drawable.jennie_).centerCrop().into(view)
        } else {
            val pics = JSON.parseArray(item.pics, String::class.java)
            Glide.with(mContext).load(pics[0]).placeholder(R.drawable.jennie_).centerCrop().into(view)
        }
    }
}
