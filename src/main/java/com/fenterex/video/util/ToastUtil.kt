/*
 * Shows short toasts, using the app context when none is given; asToast always uses it.
 */
package com.fenterex.video.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun show(ctx: Context?, msg: String?) = Toast.makeText(ctx ?: AppCache.getContext(), msg, Toast.LENGTH_SHORT).show()
}

fun String.asToast() = ToastUtil.show(AppCache.getContext(), this)
