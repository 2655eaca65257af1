/*
 * Draws one drawable under the tab titles of a paging indicator and moves it as the pages scroll.
 * The navigator supplies the titles' positions through onPositionDataProvide and the scroll
 * progress through onPageScrolled. onDraw places the drawable between the current and next title
 * according to the scroll offset.
 */
package com.ralsatra.qingxin.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/** 用一张图做指示器，跟着页面滑动在标题之间移动 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;
    /**
     * MODE_MATCH_EDGE sizes the drawable to the title's width and MODE_EXACTLY uses
     * mDrawableWidth; any other value acts like MODE_MATCH_EDGE.
     */
    private int mMode = MODE_MATCH_EDGE;
    private Drawable mIndicatorDrawable;
    private float mDrawableWidth, mDrawableHeight, mYOffset;
    private List<PositionData> mPositions;
    private int mPosition;
    private float mOffset;

    public CommonPagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setDrawableWidth(float width) {
        mDrawableWidth = width;
    }

    public void setDrawableHeight(float height) {
        mDrawableHeight = height;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable drawable) {
        mIndicatorDrawable = drawable;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        mPosition = position;
        mOffset = offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is in progress onPageScrolled already tracks the position, so selection
        // moves it only when the last scroll offset was 0.
        if (mOffset == 0) mPosition = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndicatorDrawable == null || mPositions == null || mPositions.isEmpty()) return;
        // Indexes are clamped to the last title, so on the last page next equals current and the
        // drawable stays still.
        PositionData current = mPositions.get(Math.min(mPosition, mPositions.size() - 1));
        PositionData next = mPositions.get(Math.min(mPosition + 1, mPositions.size() - 1));
        // Centers 100 and 300 with offset 0.25 give center 150; in match-edge mode, widths 80 and
        // 120 with offset 0.5 give width 100.
        float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * mOffset;
        float width = mMode == MODE_EXACTLY ? mDrawableWidth
                : current.mRight - current.mLeft + (next.mRight - next.mLeft - current.mRight + current.mLeft) * mOffset;
        // mYOffset lifts the drawable's bottom edge above the view's bottom, and the drawable
        // spans mDrawableHeight upward from there.
        float bottom = getHeight() - mYOffset;
        mIndicatorDrawable.setBounds((int) (center - width / 2), (int) (bottom - mDrawableHeight), (int) (center + width / 2), (int) bottom);
        mIndicatorDrawable.draw(canvas);
    }
}
