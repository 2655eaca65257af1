/*
 * Every item gets the same margin on all four sides, 4dp truncated to whole pixels: 11px at
 * density 2.75, so neighbouring items sit 22px apart.
 */
package com.fenterex.video.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
