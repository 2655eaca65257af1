/*
 * Loads a network image from a URL into an ImageView.
 */
package com.ralsatra.qingxin.interf;

import android.content.Context;
import android.widget.ImageView;

/** 网络图片加载 */
public interface YueXiaIImageLoader {
    void loadImage_glide(Context context, String url, ImageView view);
}
