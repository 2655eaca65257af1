// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): rows, item and child clicks, an empty view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x555;
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private View emptyView;
    private OnItemClickListener itemClick;
    private OnItemChildClickListener childClick;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        mData = new ArrayList<>();
    }

    public BaseQuickAdapter(List<T> data) {
        layoutResId = 0;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        // Every row is redrawn here, while the library notifies only the inserted range, so no
        // insert animation plays.
        notifyDataSetChanged();
    }

    /** the stand-in has no header rows */
    public int getHeaderLayoutCount() { return 0; }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public View getEmptyView() { return emptyView; }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    /** the stand-in has no load-more footer of its own: paging is the refresh layout's */
    public void setEnableLoadMore(boolean enable) {}

    public void setOnItemClickListener(OnItemClickListener listener) { itemClick = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { childClick = listener; }

    void childClick(View view, int position) {
        if (childClick != null && position >= 0) childClick.onItemChildClick(this, view, position);
    }

    protected int getDefItemViewType(int position) { return 0; }

    protected int getLayoutId(int viewType) { return layoutResId; }

    private boolean showsEmpty() { return mData.isEmpty() && emptyView != null; }

    @Override
    public int getItemCount() { return showsEmpty() ? 1 : mData.size(); }

    @Override
    public int getItemViewType(int position) { return showsEmpty() ? EMPTY_VIEW : getDefItemViewType(position); }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            box.addView(emptyView);
            view = box;
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != EMPTY_VIEW) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (itemClick != null && position >= 0) itemClick.onItemClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) convert(holder, mData.get(position));
    }
}
