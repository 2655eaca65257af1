// Replacement for MagicIndicator's CommonNavigator: a scrolling row of titles with the indicator drawn over them;
// the selected title is scrolled to scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CommonNavigator extends HorizontalScrollView implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private final LinearLayout mTitles;
    private final FrameLayout mContent;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mSelected;
    private final List<PositionData> mPositions = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        mContent.addView(mTitles, -2, -1);
        addView(mContent, -2, -1);
    }

    public void setScrollPivotX(float pivotX) {
        mScrollPivotX = pivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Titles and the indicator are built once, here, so later adapter changes are not picked
        // up.
        for (int i = 0; i < mAdapter.getCount(); i++) mTitles.addView((View) mAdapter.getTitleView(getContext(), i), -2, -1);
        mIndicator = mAdapter.getIndicator(getContext());
        mContent.addView((View) mIndicator, -1, -1);
        onPageSelected(mSelected);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mPositions.clear();
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            View v = mTitles.getChildAt(i);
            PositionData d = new PositionData();
            // Only mLeft and mRight are filled; the library also fills the top, bottom and content
            // bounds.
            d.mLeft = v.getLeft();
            d.mRight = v.getRight();
            mPositions.add(d);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositions);
        onPageSelected(mSelected);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        int count = mTitles.getChildCount();
        // leftToRight is always true here; the library passes the actual swipe direction.
        if (position < count) ((IPagerTitleView) mTitles.getChildAt(position)).onLeave(position, count, offset, true);
        if (position + 1 < count) ((IPagerTitleView) mTitles.getChildAt(position + 1)).onEnter(position + 1, count, offset, true);
        if (mIndicator != null) mIndicator.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        int count = mTitles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
            if (i == position) title.onEnter(i, count, 1f, true);
            else title.onLeave(i, count, 1f, true);
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (position < mPositions.size()) scrollTo((int) (mPositions.get(position).horizontalCenter() - getWidth() * mScrollPivotX), 0);
    }
}
