// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pulling the content down past a threshold
// while it is at its top, or autoRefresh(), starts a refresh until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mPulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    public boolean autoRefresh() {
        if (mRefreshing) return false;
        mRefreshing = true;
        if (mListener != null) mListener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        mPulling = ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null
                && !content.canScrollVertically(-1) && ev.getY() - mDownY > getHeight() / 6f;
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mPulling = false;
            autoRefresh();
        }
        return mPulling;
    }
}
