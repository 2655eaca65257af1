package com.ralsatra.qingxin.ad;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LayoutManagerHelper {
    /** 各列最后一个可见位置中最大的那个 */
    public static int getLastVisiblePosition(StaggeredGridLayoutManager manager) {
        int last = -1;
        for (int p : manager.findLastVisibleItemPositions(null)) last = Math.max(last, p);
        return last;
    }
}
