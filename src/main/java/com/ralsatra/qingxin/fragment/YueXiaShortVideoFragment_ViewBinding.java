/*
 * Finds the pager and the indicator in the fragment's view and stores them on the target.
 * findRequiredViewAsType throws if an id is missing or has another type, and its message names the
 * field.
 */
package com.ralsatra.qingxin.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsatra.qingxin.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binds YueXiaShortVideoFragment's pager and tab indicator; the fragment binds again each time its view is handed out. */
public class YueXiaShortVideoFragment_ViewBinding implements Unbinder {
  private YueXiaShortVideoFragment target;

  public YueXiaShortVideoFragment_ViewBinding(YueXiaShortVideoFragment target, View source) {
    this.target = target;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    YueXiaShortVideoFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws, and the fields are nulled after
    // the target reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mViewPager = null;
    target.magicIndicator = null;
  }
}
