/*
 * Small views: a pager that ignores touch, a text empty view for paged lists, and a delete
 * confirmation dialog.
 */
package com.fenterex.video.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fenterex.video.R

/** the home pager: pages change by the tabs only, not by swiping */
class ViewPagerSlide(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * Returning false from both means swipes never move the pages; setCurrentItem still does.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    override fun onTouchEvent(ev: MotionEvent?) = false
}

/** what a paged list shows while it has no rows */
interface IEmptyView {
    fun showEmpty()

    fun showError()

    fun hide()
}

class CommonEmptyView(context: Context, attrs: AttributeSet?) : TextView(context, attrs), IEmptyView {
    override fun showEmpty() = show("暂无内容")

    override fun showError() = show("加载失败，请下拉刷新重试")

    override fun hide() {
        visibility = View.GONE
    }

    private fun show(message: String) {
        text = message
        visibility = View.VISIBLE
    }
}

/** asks before a delete */
class SimpleDialog(context: Context?) : Dialog(context!!, R.style.NormalDialogStyle) {
    /**
     * Optional; when unset, confirm only closes the dialog.
     */
    private var deleteCall: (() -> Unit)? = null

    /**
     * A null context throws before this runs, at the superclass call.
     */
    init {
        setContentView(R.layout.dialog_common_tip)
        // Full screen width; the height follows the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvTitle).text = "提示"
        findViewById<TextView>(R.id.tvContent).text = "确定删除这个视频吗？"
        findViewById<Button>(R.id.btnConfirm).text = "删除"
        findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // The dialog is dismissed before the delete runs.
            dismiss()
            deleteCall?.invoke()
        }
    }

    fun setDeleteCall(call: () -> Unit) {
        deleteCall = call
    }
}
