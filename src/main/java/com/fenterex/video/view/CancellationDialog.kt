/*
 * Shows a non-cancellable account-cancellation confirmation that is built on the first show call
 * and reused afterwards. The first call keeps the activity, and the click handlers capture the
 * listener passed then, so later calls only re-show the same dialog and ignore any new listener.
 * The positive callback runs only when the checkbox is ticked, and the dialog stays open until the
 * dismiss row or cancelDialog closes it.
 */
package com.fenterex.video.view

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import com.fenterex.video.R
import com.fenterex.video.util.DialogUtil
import com.fenterex.video.util.ToastUtil

class CancellationDialog {

    private var dialog: AlertDialog? = null

    var activity: Activity? = null

    fun show(context: Activity, dialogListener: DialogUtil.BaseDialogListener?){
        if (dialog == null){
            activity = context;
            dialog = AlertDialog.Builder(context).create()
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            // When the activity is finishing, show is skipped but the window setup below still
            // runs.
            if (!context.isFinishing){
                dialog!!.show()
            }
            val window = dialog!!.window!!
            val wlp = window.attributes
            window.setAttributes(wlp)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            window.setContentView(R.layout.dialog_cancellation)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

            val checkbox = window.findViewById<CheckBox>(R.id.cbCancellation)
            val llCancellation = window.findViewById<LinearLayout>(R.id.llCancellation)
            val llDismiss: LinearLayout = window.findViewById(R.id.llDismiss)

            llDismiss.setOnClickListener {
                dialog!!.dismiss()
            }

            // With the box ticked, a click shows an "account cancelled" toast and calls the
            // listener; unticked, it only shows a toast asking the user to tick the box.
            llCancellation.setOnClickListener {
                if (checkbox.isChecked){
                    ToastUtil.show(activity, "账号已注销")
                    dialogListener?.onDialogPositiveClick(dialog, "")

                }else{
                    ToastUtil.show(activity, "请勾选确认注销")
                }
            }
        }else{
            dialog!!.show()
        }
    }

    /**
     * Exceptions from dismiss are caught and printed rather than rethrown.
     */
    fun cancelDialog(){
        try {
            dialog?.dismiss()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until show has built the dialog once.
     */
    fun showDialog(){
        if (dialog != null){
            if (!dialog!!.isShowing){
                dialog!!.show()
            }
        }

    }
}
