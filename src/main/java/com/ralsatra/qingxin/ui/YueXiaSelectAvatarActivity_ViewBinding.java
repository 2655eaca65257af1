/*
 * Binds a YueXiaSelectAvatarActivity's view fields to views found by resource id under a root
 * view, and sends clicks on the album and photograph buttons to the activity's single onClick
 * method. The one-argument constructor uses the window's decor view as that root. unbind then
 * clears the activity's fields and detaches the two click listeners through the saved button
 * references, and it may run only once.
 */
package com.ralsatra.qingxin.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.ralsatra.qingxin.widget.YueXiaLoadUrlImageView;

public class YueXiaSelectAvatarActivity_ViewBinding implements Unbinder {
  private YueXiaSelectAvatarActivity target;

  private View view2131296575;

  private View view2131296578;

  public YueXiaSelectAvatarActivity_ViewBinding(YueXiaSelectAvatarActivity target) {
    // Searching the whole window only works after the activity's content view is set; before that,
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public YueXiaSelectAvatarActivity_ViewBinding(final YueXiaSelectAvatarActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing under source; the quoted text only names
    // the field and method in that error.
    target.mUHead = Utils.findRequiredViewAsType(source, R.id.av_edit_head, "field 'mUHead'", YueXiaLoadUrlImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_avator_from_album, "field 'mFromAlbum' and method 'onClick'");
    target.mFromAlbum = Utils.castView(view, R.id.btn_avator_from_album, "field 'mFromAlbum'", TextView.class);
    // Kept so unbind can detach this listener without a second lookup.
    view2131296575 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same method, which must tell them apart by the view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_avator_photograph, "field 'mFromPhotograph' and method 'onClick'");
    target.mFromPhotograph = Utils.castView(view, R.id.btn_avator_photograph, "field 'mFromPhotograph'", TextView.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", YueXiaXTemplateTitle.class);
  }

  @Override
  public void unbind() {
    YueXiaSelectAvatarActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUHead = null;
    target.mFromAlbum = null;
    target.mFromPhotograph = null;
    target.titleLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so the buttons no
    // longer keep it reachable.
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
  }
}
