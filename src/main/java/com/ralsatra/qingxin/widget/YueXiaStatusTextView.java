/*
 * Colored status label that maps a code from 0 to 2 to a fixed text and color. Any other code
 * falls back to index 0.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** 在线状态或视频审核状态的标签 */
public class YueXiaStatusTextView extends AppCompatTextView {
    public YueXiaStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status, String tag) {
        String[] labels = {"离线", "在线", "忙碌"};
        String[] colors = {"#9B9EAB", "#33E89A", "#F76718"};
        int i = status >= 0 && status < 3 ? status : 0;
        // A non-empty tag is appended after a space; a null or empty tag shows the label alone.
        setText(tag == null || tag.isEmpty() ? labels[i] : labels[i] + " " + tag);
        setTextColor(Color.parseColor(colors[i]));
    }

    public void setVideoAuthStatus(int authStatus) {
        String[] labels = {"审核中", "已通过", "未通过"};
        String[] colors = {"#F76718", "#33E89A", "#FD4A2E"};
        // Same fallback for review status: 5 or −1 both show the first label and color.
        int i = authStatus >= 0 && authStatus < 3 ? authStatus : 0;
        setText(labels[i]);
        setTextColor(Color.parseColor(colors[i]));
    }
}
