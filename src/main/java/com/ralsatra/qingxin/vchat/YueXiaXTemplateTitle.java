/*
 * Title bar built in code rather than inflated. It holds a back label pinned to the left at full
 * height and a centered title whose text comes from the titleText layout attribute. The back label
 * does nothing until a caller attaches an action with setLeftBtnListener; setTitleText replaces
 * the title at runtime.
 */
package com.ralsatra.qingxin.vchat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsatra.qingxin.R;

/** 标题栏：左边返回键，中间标题（布局里用 titleText 给出） */
public class YueXiaXTemplateTitle extends FrameLayout {
    private final TextView mLeft;
    private final TextView mTitle;

    public YueXiaXTemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeft = new TextView(context);
        mLeft.setText("返回");
        mLeft.setTextColor(Color.parseColor("#222423"));
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels by screen density; for example, density 2 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mLeft.setPadding(padding, 0, padding, 0);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.parseColor("#222423"));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The attributes are read once and the TypedArray is recycled at once, as TypedArray
        // requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YueXiaXTemplateTitle);
        mTitle.setText(a.getString(R.styleable.YueXiaXTemplateTitle_titleText));
        a.recycle();
    }

    public void setLeftBtnListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }
}
