/*
 * Shows a photo-source chooser that is built on the first show call, kept in the dialog field and
 * reused on later calls. The click handlers capture the listener passed to that first build, so
 * later show calls re-show the same dialog and ignore any new listener. The take and pick buttons
 * dismiss the dialog before calling their callback. The cancel button and the back key only close
 * it, and taps outside are ignored.
 */
package com.fenterex.video.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenterex.video.R

class PickPhotoDialog {

    interface onClickListener {
        fun onTakePhoto()
        fun onPickPhoto()
    }

    var listener: onClickListener? = null

    fun setDefaultListener(listener: onClickListener?):PickPhotoDialog{
        this.listener = listener
        return this
    }

    fun show(context: Context?) {
        show(context, listener)
    }

    fun show(context: Context?, listener1: onClickListener?){
        // The local dialog shadows the field; storing it in the field next is what sends later
        // calls to the reuse branch.
        if (dialog == null) {
            val dialog = Dialog(context!!, R.style.NormalDialogStyle)
            this.dialog = dialog
            val view = View.inflate(context, R.layout.dialog_pick_photo, null)
            val tvTakePhoto = view.findViewById<TextView>(R.id.tvTakePhoto)
            val tvPickPhoto = view.findViewById<TextView>(R.id.tvPickPhoto)
            val tvClose = view.findViewById<TextView>(R.id.tvCancel)
            dialog.setContentView(view)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            val window = dialog.window!!
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
            tvTakePhoto.setOnClickListener {
                dialog.dismiss()
                listener1?.onTakePhoto()
            }
            tvPickPhoto.setOnClickListener {
                dialog.dismiss()
                listener1?.onPickPhoto()
            }
            tvClose.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        } else {
            dialog?.show()
        }
    }

    /**
     * Null until the first show; dismissing keeps the reference, so the same instance is shown
     * again.
     */
    private var dialog: Dialog? = null

    fun cancelDialog(){
        try {
            dialog?.dismiss()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
