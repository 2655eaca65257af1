/*
 * Image view that loads a URL through Glide, with the request tied to this view, and shows the
 * shared image drawable until the image arrives.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;

/** 显示网络图片 */
public class YueXiaLoadUrlImageView extends AppCompatImageView {
    public YueXiaLoadUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadUrl(String url) {
        Glide.with(this).load(url).placeholder(R.drawable.yue_xia_image_placeholder).into(this);
    }
}
