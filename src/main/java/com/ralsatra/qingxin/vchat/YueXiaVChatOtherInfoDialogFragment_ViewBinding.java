/*
 * Binds the views of the other-user info dialog fragment's layout into that fragment's fields, and
 * routes taps on eight of those views to its single onClick method. The constructor looks up each
 * view by id, stores it on the target, and keeps every clickable view in a private field. unbind()
 * later uses those fields to remove the listeners and clear the target's view fields. A binding
 * can be unbound only once.
 */
package com.ralsatra.qingxin.vchat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lzy.widget.HeaderViewPager;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;
import com.ralsatra.qingxin.widget.YueXiaSlideShowView;

public class YueXiaVChatOtherInfoDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind(), so a null value here means the
     * bindings have already been cleared.
     */
    private YueXiaVChatOtherInfoDialogFragment target;
    /**
     * The eight view fields hold the clickable views only so unbind() can detach their listeners.
     * For iv_message, iv_gift, iv_menu and iv_hi, these are the only references, because the
     * target has no field for them.
     */
    private View view809;
    private View view81f;
    private View viewa39;
    private View viewa3a;
    private View viewa3c;
    private View viewa54;
    private View viewb25;
    private View viewb38;

    public YueXiaVChatOtherInfoDialogFragment_ViewBinding(final YueXiaVChatOtherInfoDialogFragment target, View source) {
        this.target = target;
        // The required lookups fail with an exception whose message names the field when the id is
        // missing from the layout or the view has another type, so a layout change shows up at
        // bind time.
        target.indexBanner = Utils.findRequiredViewAsType(source, R.id.index_banner, "field 'indexBanner'", YueXiaSlideShowView.class);
        // The description mentions both the field and 'onClick' because this one view is both
        // stored on the target and given a click listener.
        View view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onClick'");
        target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
        this.viewa3a = view;
        // ButterKnife's debouncing listener drops a click that arrives right after a previous one,
        // so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound view forwards to the same target.onClick with the tapped view, so
                // that method has to tell the buttons apart by the view's id.
                target.onClick(v);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollableLayout'", HeaderViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        this.view81f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.giftTips = Utils.findRequiredViewAsType(source, R.id.gift_tips, "field 'giftTips'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_to_video, "field 'ivToVideo' and method 'onClick'");
        target.ivToVideo = Utils.castView(view, R.id.iv_to_video, "field 'ivToVideo'", ImageView.class);
        this.view809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video_tips, "field 'rlVideoTips' and method 'onClick'");
        target.rlVideoTips = Utils.castView(view, R.id.rl_video_tips, "field 'rlVideoTips'", RelativeLayout.class);
        this.viewb38 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.videoTipsAvatar = Utils.findRequiredViewAsType(source, R.id.video_tips_avatar, "field 'videoTipsAvatar'", YueXiaAvatarView.class);
        target.videoTipsName = Utils.findRequiredViewAsType(source, R.id.video_tips_name, "field 'videoTipsName'", TextView.class);
        target.videoTipsDetail = Utils.findRequiredViewAsType(source, R.id.video_tips_detail, "field 'videoTipsDetail'", TextView.class);
        // Only the click is bound here; the fragment never receives a reference to this view.
        view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClick'");
        this.viewa54 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gift, "method 'onClick'");
        this.viewa39 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
        this.viewb25 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hi, "method 'onClick'");
        this.viewa3c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        YueXiaVChatOtherInfoDialogFragment target = this.target;
        // A second unbind() call fails here instead of silently running again on cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind() call hits the check above.
        this.target = null;
        target.indexBanner = null;
        target.btnFollow = null;
        target.viewPager = null;
        target.scrollableLayout = null;
        target.ivBack = null;
        target.giftTips = null;
        target.ivToVideo = null;
        target.rlVideoTips = null;
        target.videoTipsAvatar = null;
        target.videoTipsName = null;
        target.videoTipsDetail = null;
        // The anonymous listeners capture the fragment, so removing them stops these views from
        // keeping it reachable once it is unbound.
        this.viewa3a.setOnClickListener(null);
        this.viewa3a = null;
        this.view81f.setOnClickListener(null);
        this.view81f = null;
        this.view809.setOnClickListener(null);
        this.view809 = null;
        this.viewb38.setOnClickListener(null);
        this.viewb38 = null;
        this.viewa54.setOnClickListener(null);
        this.viewa54 = null;
        this.viewa39.setOnClickListener(null);
        this.viewa39 = null;
        this.viewb25.setOnClickListener(null);
        this.viewb25 = null;
        this.viewa3c.setOnClickListener(null);
        this.viewa3c = null;
    }
}
