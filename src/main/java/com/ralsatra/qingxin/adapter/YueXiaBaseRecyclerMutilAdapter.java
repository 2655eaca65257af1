/*
 * Gives subclasses the context, the inflater, a click listener and the row list they bind from.
 * setList replaces the rows, appendList adds rows at the end with a range insert, and
 * addItem/removeItem change one row and redraw everything.
 */
package com.ralsatra.qingxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.qingxin.adapter.holder.YueXiaRecyclerViewHolder;

import java.util.LinkedList;
import java.util.List;

/** 列表适配器的底子：数据放在一个 LinkedList 里，点击交给 OnItemClickListener */
public abstract class YueXiaBaseRecyclerMutilAdapter<T> extends RecyclerView.Adapter<YueXiaRecyclerViewHolder> {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> list = new LinkedList<>();
    protected OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public YueXiaBaseRecyclerMutilAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Copies the given items into the adapter's own list. Later changes to the caller's list are
     * not seen until setList is called again.
     */
    public void setList(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void appendList(List<T> data) {
        int start = list.size();
        list.addAll(data);
        // Only the new range is announced: with 20 rows, adding 10 notifies positions 20 to 29,
        // and existing rows keep their bindings.
        notifyItemRangeInserted(start, data.size());
    }

    /** rows bind their position into their click listeners, so every row is bound again */
    public void addItem(int position, T item) {
        list.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The int argument selects List.remove(int index); a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
