/*
 * Wires the profile-detail activity's view fields to their layout views: the constructor looks up
 * each id under source and assigns the view to the target, and unbind clears them all. Each lookup
 * fails immediately with the quoted field name if the id is absent or the view has another type. A
 * layout change therefore surfaces when the page opens rather than at first use. The binding keeps
 * the target until unbind, which may be called only once.
 */
package com.ralsatra.qingxin.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;

/** Binds the 26 @BindView fields of YueXiaMyInfoDetailActivity; its clicks are wired in initView, not here. */
public class YueXiaMyInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can null the same fields; unbind sets it to null, which marks the
   * bindings as cleared.
   */
  private YueXiaMyInfoDetailActivity target;

  /**
   * Must run after the activity's layout is set, since every id has to resolve under source.
   */
  public YueXiaMyInfoDetailActivity_ViewBinding(YueXiaMyInfoDetailActivity target, View source) {
    this.target = target;
    // titleLayout and mUserHead are typed to app widgets, so a plain view with those ids also
    // fails the lookup.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", YueXiaXTemplateTitle.class);
    target.mUserHead = Utils.findRequiredViewAsType(source, R.id.av_userHead, "field 'mUserHead'", YueXiaAvatarView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.mUserNick = Utils.findRequiredViewAsType(source, R.id.tv_userNick, "field 'mUserNick'", TextView.class);
    // tv_signature is bound as mUserSign; ll_signature and tv_signature_coin follow at the end,
    // with no separate tvSignature field.
    target.mUserSign = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mUserSign'", TextView.class);
    target.mRlUserHead = Utils.findRequiredViewAsType(source, R.id.rl_userHead, "field 'mRlUserHead'", RelativeLayout.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSex'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.llCity = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // City, height, weight and career each bind a row container, a value view and a _coin view;
    // the sex, sign and birthday rows bind no _coin view.
    target.tvCityCoin = Utils.findRequiredViewAsType(source, R.id.tv_city_coin, "field 'tvCityCoin'", TextView.class);
    target.llHeight = Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'llHeight'", LinearLayout.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvHeightCoin = Utils.findRequiredViewAsType(source, R.id.tv_height_coin, "field 'tvHeightCoin'", TextView.class);
    target.llWeight = Utils.findRequiredViewAsType(source, R.id.ll_weight, "field 'llWeight'", LinearLayout.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvWeightCoin = Utils.findRequiredViewAsType(source, R.id.tv_weight_coin, "field 'tvWeightCoin'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.llCareer = Utils.findRequiredViewAsType(source, R.id.ll_career, "field 'llCareer'", LinearLayout.class);
    target.tvCareer = Utils.findRequiredViewAsType(source, R.id.tv_career, "field 'tvCareer'", TextView.class);
    target.tvCareerCoin = Utils.findRequiredViewAsType(source, R.id.tv_career_coin, "field 'tvCareerCoin'", TextView.class);
    target.llSignature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'llSignature'", LinearLayout.class);
    target.tvSignatureCoin = Utils.findRequiredViewAsType(source, R.id.tv_signature_coin, "field 'tvSignatureCoin'", TextView.class);
  }

  @Override
  public void unbind() {
    YueXiaMyInfoDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, since the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Every field set in the constructor is nulled here so the activity holds no views after
    // unbind; a field added above must also be cleared here.
    target.titleLayout = null;
    target.mUserHead = null;
    target.llName = null;
    target.mUserNick = null;
    target.mUserSign = null;
    target.mRlUserHead = null;
    target.llSex = null;
    target.mSex = null;
    target.llSign = null;
    target.tvSign = null;
    target.llCity = null;
    target.tvCity = null;
    target.tvCityCoin = null;
    target.llHeight = null;
    target.tvHeight = null;
    target.tvHeightCoin = null;
    target.llWeight = null;
    target.tvWeight = null;
    target.tvWeightCoin = null;
    target.llBirthday = null;
    target.tvBirthday = null;
    target.llCareer = null;
    target.tvCareer = null;
    target.tvCareerCoin = null;
    target.llSignature = null;
    target.tvSignatureCoin = null;
  }
}
