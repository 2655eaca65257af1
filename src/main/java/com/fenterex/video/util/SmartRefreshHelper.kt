/*
 * Listeners record which page they ask for before calling fetch, and onFetchDataFinish applies the
 * answer to that page. The adapter data, the footer state and the empty view then reflect the last
 * successful answer.
 */
package com.fenterex.video.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenterex.video.view.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Pages a list from page 1: pull down or refresh() reloads it, pulling up or scrolling to within [preload] rows of
 * the end asks for the next page; a page shorter than [pageSize] ends it. fetch(page) answers via onFetchDataFinish.
 */
class SmartRefreshHelper<T>(
    private val adapter: BaseQuickAdapter<T, *>,
    recyclerView: RecyclerView,
    private val refreshLayout: SmartRefreshLayout,
    private val emptyView: IEmptyView,
    private val pageSize: Int,
    preload: Int,
    loadMore: Boolean,
    private val fetch: (page: Int) -> Unit
) {
    /**
     * page is the last page shown; requested is the one asked for most recently, and the next
     * answer is applied to it.
     */
    private var page = 1
    private var requested = 1

    init {
        refreshLayout.setEnableLoadMore(loadMore)
        refreshLayout.setOnRefreshListener { fetch(1.also { requested = it }) }
        // A failed page leaves page unchanged, so the next load more asks for the same page again.
        refreshLayout.setOnLoadMoreListener { fetch((page + 1).also { requested = it }) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val last = (view.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                // Only downward scrolls count: with 20 rows and preload 3, it fires once row 16 is
                // visible. Layout managers other than LinearLayoutManager get no preloading.
                if (dy > 0 && last >= adapter.itemCount - 1 - preload) refreshLayout.autoLoadMore()
            }
        })
    }

    fun refresh() {
        refreshLayout.autoRefresh()
    }

    /** the page asked for last; null: fetching it failed */
    fun onFetchDataFinish(list: List<T>?) {
        refreshLayout.finishRefresh()
        if (list == null) {
            refreshLayout.finishLoadMore()
            if (adapter.data.isEmpty()) emptyView.showError()
            return
        }
        // Page 1 replaces the data with a copy of the list; later pages are appended.
        if (requested == 1) adapter.setNewData(ArrayList(list)) else adapter.addData(list)
        page = requested
        // With pageSize 10, a page of 7 rows stops further loading, while a page of exactly 10
        // leaves it on.
        if (list.size < pageSize) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
        if (adapter.data.isEmpty()) emptyView.showEmpty() else emptyView.hide()
    }
}

class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Half the space goes on each side, so neighbours end up space apart and the edges get half.
     * An odd space loses a pixel: 9 gives 4 per side.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(space / 2, space / 2, space / 2, space / 2)
}
