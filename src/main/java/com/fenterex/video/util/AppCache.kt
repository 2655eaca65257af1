package com.fenterex.video.util

import android.annotation.SuppressLint
import android.content.Context

/** the application context, set at start */
@SuppressLint("StaticFieldLeak")
object AppCache {
    @JvmField
    var context: Context? = null

    @JvmStatic
    fun getContext(): Context = context!!
}
