/*
 * Tracks the current position across layouts and idle scroll states, and tells the
 * IreloadInterface about the first page and each change. setViewGroup must run before the first
 * layout, or the first page gets no player and onInitComplete goes unheard.
 */
package com.fenterex.video.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.R

/** one row per page, snapping; the shared player view moves into the current page's flVideo */
class PagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    interface IreloadInterface {
        fun onInitComplete(view: View?)

        fun onDestroyPage(isNext: Boolean, position: Int, view: View?)

        fun onReloadPage(position: Int, isNext: Boolean, view: View?)
    }

    private val snap = PagerSnapHelper()
    private var player: ViewGroup? = null
    private var listener: IreloadInterface? = null
    private var current = RecyclerView.NO_POSITION

    fun setViewGroup(view: ViewGroup, cb: IreloadInterface) {
        player = view
        listener = cb
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snap.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Runs once: after the first layout that has children, page 0 becomes current.
        if (current >= 0 || childCount == 0) return
        current = 0
        val first = findViewByPosition(0)
        attach(first)
        listener?.onInitComplete(first)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val page = snap.findSnapView(this) ?: return
        val position = getPosition(page)
        if (position == current) return
        // Going from page 2 to page 3, onDestroyPage(true, 2, view) comes first, then the player
        // moves, then onReloadPage(3, true, page). The old view may be null if it was already
        // recycled.
        val next = position > current
        listener?.onDestroyPage(next, current, findViewByPosition(current))
        current = position
        attach(page)
        listener?.onReloadPage(position, next, page)
    }

    private fun attach(page: View?) {
        val box = page?.findViewById<ViewGroup>(R.id.flVideo) ?: return
        val view = player ?: return
        // A view can have only one parent, so it must leave the old page before joining the new
        // one.
        if (view.parent === box) return
        (view.parent as? ViewGroup)?.removeView(view)
        // Index 0 places the player beneath the page's other children.
        box.addView(view, 0)
    }
}
