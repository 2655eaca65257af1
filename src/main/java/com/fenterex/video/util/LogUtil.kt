/*
 * Logs everything under one tag, "video"; a null message is logged as empty.
 */
package com.fenterex.video.util

import android.util.Log

object LogUtil {
    @JvmStatic
    fun d(msg: String?) = Log.d("video", msg ?: "")

    @JvmStatic
    fun e(msg: String?) = Log.e("video", msg ?: "")
}
