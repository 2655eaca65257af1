// Replacement for MagicIndicator's MagicIndicator (net.lucode.hackware.magicindicator): hosts a navigator and hands it the pager's events.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        // The previous navigator gets no detach call here, unlike the library, which detaches it
        // first.
        removeAllViews();
        mNavigator = navigator;
        addView((View) navigator, -1, -1);
        navigator.onAttachToMagicIndicator();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, offset, offsetPixels);
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) mNavigator.onPageSelected(position);
    }
}
