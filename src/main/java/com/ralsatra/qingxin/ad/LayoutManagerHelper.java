package com.ralsatra.qingxin.ad;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LayoutManagerHelper {
    public static int getLastVisiblePosition(StaggeredGridLayoutManager manager) {
        int last = -1;
        for (int p : manager.findLastVisibleItemPositions(null)) last = Math.max(last, p);
        return last;
    }
}
