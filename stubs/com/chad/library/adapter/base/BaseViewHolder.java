// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): its view holder.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) { super(view); }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /** 2.x meaning: true shows the view, false makes it GONE */
    public BaseViewHolder setGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** a tap on this child goes to the adapter's item-child click listener */
    public BaseViewHolder addOnClickListener(int id) {
        getView(id).setOnClickListener(v -> adapter.childClick(v, getAdapterPosition()));
        return this;
    }
}
