/*
 * A bottom sheet of action buttons. The caller sets only the callbacks it needs, and each click
 * dismisses the dialog before running its callback, if one is set.
 */
package com.fenterex.video

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/** a local video's actions: add to the play list, delete, pin to the top */
class VideoCommonDialog(context: Context) : Dialog(context, R.style.NormalDialogStyle) {
    private var add: (() -> Unit)? = null
    private var delete: (() -> Unit)? = null
    private var top: (() -> Unit)? = null

    init {
        setContentView(R.layout.video_dialog_actions)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        // The lambda reads the field at click time, so a setter called after construction still
        // takes effect; an unset action only dismisses the dialog.
        on(R.id.tvActionAdd) { add }
        on(R.id.tvActionDelete) { delete }
        on(R.id.tvActionTop) { top }
        on(R.id.tvActionCancel) { null }
    }

    private fun on(id: Int, action: () -> (() -> Unit)?) = findViewById<View>(id).setOnClickListener {
        dismiss()
        action()?.invoke()
    }

    fun setAdd(call: () -> Unit) {
        add = call
    }

    fun setDelete(call: () -> Unit) {
        delete = call
    }

    fun setTop(call: () -> Unit) {
        top = call
    }
}
