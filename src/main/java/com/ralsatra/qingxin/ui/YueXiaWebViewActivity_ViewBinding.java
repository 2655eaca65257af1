/*
 * Binds the web page's title bar to titleLayout, failing at once if title_layout is absent or is
 * not a YueXiaXTemplateTitle, and clears it on unbind.
 */
package com.ralsatra.qingxin.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;

/** Binds YueXiaWebViewActivity's title bar; the base activity binds before initView runs. */
public class YueXiaWebViewActivity_ViewBinding implements Unbinder {
  private YueXiaWebViewActivity target;

  public YueXiaWebViewActivity_ViewBinding(YueXiaWebViewActivity target, View source) {
    this.target = target;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", YueXiaXTemplateTitle.class);
  }

  @Override
  public void unbind() {
    YueXiaWebViewActivity target = this.target;
    // unbind may run only once; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleLayout = null;
  }
}
