// Stand-in for SmartRefreshLayout 1.x (not served here): pull down at the top to refresh, up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true, noMoreData, refreshing, loading;
    private final int slop;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull must go three times the system touch slop, and there is no header, footer or drag
        // animation, unlike the library.
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; }

    public void setEnableLoadMore(boolean enable) { enableLoadMore = enable; }

    /** the stand-in loads more only on a pull-up at the end, never by itself */
    public void setEnableAutoLoadMore(boolean enable) {}

    public boolean autoRefresh() {
        if (refreshing || refreshListener == null) return false;
        refreshing = true;
        noMoreData = false;
        // The listener runs at once inside this call, while the library first animates its header
        // open.
        refreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing || loadMoreListener == null) return false;
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    private int pull(MotionEvent event) {
        View content = getChildAt(0);
        float dy = event.getY() - downY;
        if (content == null) return 0;
        if (dy > slop && !content.canScrollVertically(-1)) return 1;
        if (dy < -slop && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(event);
            if (pull > 0) autoRefresh();
            else if (pull < 0) autoLoadMore();
        }
        return true;
    }
}
