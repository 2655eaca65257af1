/*
 * Pager tab title that blends color and size as the indicator moves. onEnter goes from the normal
 * to the selected color and size as enterPercent rises from 0 to 1, and onLeave does the reverse.
 */
package com.ralsatra.qingxin.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** 选中时放大、变色的标题，随滑动渐变 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // Scale is linear from 0.75 at 0 to 1 at 1; halfway it is 0.75 + 0.25 × 0.5 = 0.875.
        setScale(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Mirror of onEnter: leaving halfway gives 1 − 0.125 = 0.875, so the entering and leaving
        // titles pass at the same size.
        setScale(1 - (1 - MIN_SCALE) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
