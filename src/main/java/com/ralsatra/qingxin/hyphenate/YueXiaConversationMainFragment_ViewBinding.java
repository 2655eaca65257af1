/*
 * Fills the conversation fragment's four annotated view fields from a root view and clears them
 * again on unbind. The constructor resolves each view by id and type, and unbind nulls those
 * fields and drops its own reference to the fragment.
 */
package com.ralsatra.qingxin.hyphenate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quararen.readerAds.banner.BannerAdView;
import com.ralsatra.qingxin.R;

public class YueXiaConversationMainFragment_ViewBinding implements Unbinder {
    private YueXiaConversationMainFragment target;

    public YueXiaConversationMainFragment_ViewBinding(YueXiaConversationMainFragment target,
            View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_private_chat, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);

        target.bannerAdView = Utils.findRequiredViewAsType(source, R.id.banner_ad_view, "field 'bannerAdView'", BannerAdView.class);
    }

    @Override
    public void unbind() {
        YueXiaConversationMainFragment target = this.target;
        // A second unbind hits this throw, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so this binder no longer holds the
        // fragment.
        this.target = null;

        target.mRecyclerView = null;
        target.mIvBack = null;
        target.tvClear = null;
        target.bannerAdView = null;


    }
}
