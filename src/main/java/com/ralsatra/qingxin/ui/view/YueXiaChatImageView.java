/*
 * Image view for chat messages that adds nothing to YueXiaLoadUrlImageView and has only the
 * constructor used for XML inflation.
 */
package com.ralsatra.qingxin.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsatra.qingxin.widget.YueXiaLoadUrlImageView;

/** 聊天里的图片 */
public class YueXiaChatImageView extends YueXiaLoadUrlImageView {
    public YueXiaChatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
