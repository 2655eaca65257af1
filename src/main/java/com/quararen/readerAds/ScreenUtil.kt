/*
 * Both sizes come from Resources.getSystem() display metrics and are converted from int pixels to
 * Float, so 1080 becomes 1080.0f.
 */
package com.quararen.readerAds

import android.content.res.Resources

/**
 * 屏幕尺寸（像素），不需要 Context
 */
object ScreenUtil {
    fun getScreenWidth(): Float = Resources.getSystem().displayMetrics.widthPixels.toFloat()

    fun getScreenHeight(): Float = Resources.getSystem().displayMetrics.heightPixels.toFloat()
}
