/*
 * Returns the highest last-visible position across all spans; spans reporting 7 and 8 give 8. If
 * no item is visible, the result stays NO_POSITION.
 */
package com.ralsatra.qingxin.ad;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LayoutManagerHelper {
    public static int getLastVisiblePosition(StaggeredGridLayoutManager manager) {
        int last = RecyclerView.NO_POSITION;
        for (int p : manager.findLastVisibleItemPositions(null)) last = Math.max(last, p);
        return last;
    }
}
