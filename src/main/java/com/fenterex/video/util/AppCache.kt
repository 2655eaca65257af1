/*
 * Holds the application context for code that has none; getContext throws if the field was never
 * set.
 */
package com.fenterex.video.util

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppCache {
    @JvmField
    var context: Context? = null

    @JvmStatic
    fun getContext(): Context = context!!
}
