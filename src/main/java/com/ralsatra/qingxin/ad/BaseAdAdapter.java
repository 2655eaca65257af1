/*
 * Sorts the rows of one list into ad rows and content rows. An item whose getItemType() is
 * BaseAdModel.AD maps to a reserved view type, which gets the ad layout. Binding puts that item's
 * ad view into the row. Every other position goes unchanged to the subclass's *New methods.
 */
package com.ralsatra.qingxin.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.ad.ad_base.BaseAdModel;
import com.ralsatra.qingxin.adapter.YueXiaBaseRecyclerMutilAdapter;
import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;

/** 可插广告的列表：广告行（BaseAdModel.AD）用 item_ad_message 独占一整行，可以关掉；其余行交给子类的 *New 方法 */
public abstract class BaseAdAdapter<T extends BaseAdModel> extends YueXiaBaseRecyclerMutilAdapter<T> {
    /**
     * Reserved type for ad rows. A subclass view type must never equal Integer.MIN_VALUE, or that
     * row would be built and bound as an ad.
     */
    private static final int TYPE_AD = Integer.MIN_VALUE;

    public BaseAdAdapter(Context context) {
        super(context);
    }

    public abstract YueXiaRecyclerViewHolder onCreateViewHolderNew(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderNew(YueXiaRecyclerViewHolder holder, int position);

    public abstract int getItemViewTypeNew(int position);

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType() == BaseAdModel.AD ? TYPE_AD : getItemViewTypeNew(position);
    }

    @Override
    public YueXiaRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_AD) return onCreateViewHolderNew(parent, viewType);
        return new YueXiaRecyclerViewHolder(context, inflater.inflate(R.layout.item_ad_message, parent, false));
    }

    @Override
    public void onBindViewHolder(YueXiaRecyclerViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_AD) {
            onBindViewHolderNew(holder, position);
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the ad row spans every column instead of filling one cell.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        FrameLayout container = (FrameLayout) holder.getView(R.id.adContainer);
        // The holder may be recycled from another ad row, so the old ad view is cleared before the
        // new one is added.
        container.removeAllViews();
        View ad = (View) list.get(position).getAdView();
        if (ad != null) {
            // A View can have only one parent, and the ad view may still sit in a recycled row. It
            // is detached first, because addView would throw otherwise.
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            container.addView(ad);
        }
        holder.getView(R.id.ivClose).setOnClickListener(v -> {
            // Reads the position at click time rather than the bound one, since rows above may
            // have been removed. NO_POSITION means the row is already leaving, so nothing is
            // removed.
            int p = holder.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION) removeItem(p);
        });
    }
}
