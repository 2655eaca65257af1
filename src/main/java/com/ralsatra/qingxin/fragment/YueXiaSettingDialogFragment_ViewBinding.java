/*
 * Links YueXiaSettingDialogFragment to its views. The constructor finds each required view in
 * source, fills the fragment's four view fields, and gives seven clickable views a debouncing
 * listener that forwards to target.onClick. Each of those views is stored so that unbind can
 * remove its listener and clear the fragment's fields once.
 */
package com.ralsatra.qingxin.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;

public class YueXiaSettingDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private YueXiaSettingDialogFragment target;

    /**
     * These fields hold the seven clickable views, paired by the assignments in the constructor,
     * so that unbind can detach their listeners.
     */
    private View view2131296725;
    private View view2131297662;
    private View view2131296787;
    private View view2131296793;
    private View view2131296789;
    private View view2131296788;
    private View view2131296809;

    public YueXiaSettingDialogFragment_ViewBinding(final YueXiaSettingDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field when the id is absent
        // from the layout or the view has the wrong type.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", YueXiaXTemplateTitle.class);
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onClick'");
        target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
        view2131296725 = view;
        // The debouncing listener drops rapid repeat taps, so one tap cannot start onClick twice,
        // for example opening two logout prompts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onClick'");
        target.ll_price = Utils.castView(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        view2131296809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvBuildId gets no listener, so no view is stored for it.
        target.tvBuildId = Utils.findRequiredViewAsType(source, R.id.tv_build_id, "field 'tvBuildId'", TextView.class);
        // ll_safety, tv_logout, ll_zhuxiao, ll_private and ll_pro have only a click binding, no
        // fragment field.
        view = Utils.findRequiredView(source, R.id.ll_safety, "method 'onClick'");
        view2131296787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        view2131297662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zhuxiao, "method 'onClick'");
        view2131296793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_private, "method 'onClick'");
        view2131296788 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pro, "method 'onClick'");
        view2131296789 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YueXiaSettingDialogFragment target = this.target;
        // A second call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.llClearCache = null;
        target.ll_price = null;
        target.tvBuildId = null;

        // Removing each listener drops the views' references to the fragment through their click
        // handlers.
        view2131296725.setOnClickListener(null);
        view2131296725 = null;
        view2131296809.setOnClickListener(null);
        view2131296809 = null;
        view2131296787.setOnClickListener(null);
        view2131296787 = null;
        view2131297662.setOnClickListener(null);
        view2131297662 = null;
        view2131296793.setOnClickListener(null);
        view2131296793 = null;
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
        view2131296789.setOnClickListener(null);
        view2131296789 = null;
    }
}
