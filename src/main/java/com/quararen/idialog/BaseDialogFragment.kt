/*
 * Shows the dialog tagged with its runtime class's simple name, so callers need not pass a tag.
 */
package com.quararen.idialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** 美颜面板这类对话框的底子，可以不给 tag 显示 */
open class BaseDialogFragment : DialogFragment() {
    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
