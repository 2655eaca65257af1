/*
 * Converts between dp and px using display density, and reads the screen width and height in
 * pixels.
 */
package com.quararen.readerAds

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log

object ViewUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    fun dip2px(dipValue: Float): Int {
        // Uses the system Resources, so no Context is needed.
        val scale = Resources.getSystem().getDisplayMetrics().density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    fun px2dip(pxValue: Float): Int {
        val scale = Resources.getSystem().getDisplayMetrics().density
        Log.d("adapt--> 2 Resource", scale.toString())
        return (pxValue / scale + 0.5f).toInt()
    }

    fun px2dp(context: Context, pxValue: Float): Float {
        val displayMetrics: DisplayMetrics? = context.applicationContext.resources.displayMetrics
        // Throws IllegalStateException if the display metrics are null.
        val density = checkNotNull(displayMetrics?.density)
        // Adds 0.1 and keeps the fraction as a Float, unlike px2dip, which rounds to an Int.
        return (pxValue / density + 0.1f)
    }


    // 获取屏幕宽度
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    // 获取屏幕高度
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }


}
