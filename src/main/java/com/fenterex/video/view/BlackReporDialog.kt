/*
 * Builds a new centered, full-width dialog from the report layout on every show call and routes
 * its two buttons to a listener. setDefaultListener stores a listener and returns this for
 * chaining. The one-argument show passes that stored listener on, while the two-argument show uses
 * whichever listener it is given. Tapping outside closes the dialog without any callback.
 */
package com.fenterex.video.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenterex.video.R
import com.fenterex.video.base.BaseDialogFragment
import com.fenterex.video.util.DialogUtil

class BlackReporDialog {

    var listener : DialogUtil.BaseDialogListener? = null
    fun setDefaultListener(listener: BaseDialogFragment.SimpleDialogListener?):BlackReporDialog{
        this.listener = listener
        return this
    }

    fun show(context: Context?) {
        show(context, listener)
    }

    fun show(context: Context?, listener1: DialogUtil.BaseDialogListener?){
        // The context must be non-null; a null context throws here before anything is shown.
        val dialog = Dialog(context!!, R.style.NormalDialogStyle)
        val view = View.inflate(context, R.layout.dialog_black_report, null)
        val tvReport = view.findViewById<TextView>(com.fenterex.video.R.id.tvReport)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        window.attributes = params
        tvCancel.setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed first, then the callback receives it along with an empty
            // string.
            listener1?.onDialogNegativeClick(dialog,"")
        }
        tvReport.setOnClickListener {
            dialog.dismiss()
            listener1?.onDialogPositiveClick(dialog,"")
        }

        dialog.show()
    }

}
