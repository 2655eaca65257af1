/*
 * Caches the views found by id for one row, so repeated getView calls during binding skip
 * findViewById. The typed getters and the setters all go through that cache.
 */
package com.ralsatra.qingxin.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** 列表行，按 id 找过的控件记下来 */
public class YueXiaRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public YueXiaRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // An id that is not found stores null, which reads back as null, so that id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // Casts without checking, so an id whose view is not a TextView throws ClassCastException.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public void setViewGone(int id, boolean gone) {
        getView(id).setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
    }
}
