/*
 * Circular image view for avatars that falls back to a default drawable.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.ralsatra.qingxin.R;

import de.hdodenhof.circleimageview.CircleImageView;

/** 圆形头像，没有头像时显示默认图 */
public class YueXiaAvatarView extends CircleImageView {
    public YueXiaAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        // A null or empty URL skips Glide and sets the default at once. A real URL shows the
        // default until the image loads.
        if (url == null || url.isEmpty()) setImageResource(R.drawable.yue_xia_default_avatar);
        else Glide.with(this).load(url).placeholder(R.drawable.yue_xia_default_avatar).into(this);
    }
}
