/*
 * Screen size and unit helpers, keyboard hiding, date and duration text, and the saved video list.
 * Wherever a context may be null, the app context from AppCache is used instead.
 */
package com.fenterex.video.util

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.fenterex.video.bean.LocalVideoInfo
import com.google.gson.Gson
import com.quararen.readerAds.ViewUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ScreenUtils {
    fun getScreenW(ctx: Context?) = getScreenWidth(ctx ?: AppCache.getContext())

    /**
     * Any fraction in the converted value is dropped by toInt.
     */
    fun px2dip(ctx: Context?, px: Float) = ViewUtil.px2dp(ctx ?: AppCache.getContext(), px).toInt()

    fun px2dip(ctx: Context?, px: Int) = px2dip(ctx, px.toFloat())

    fun getScreenWidth(ctx: Context) = ViewUtil.getScreenWidth(ctx)

    fun getScreenHeight(ctx: Context) = ViewUtil.getScreenHeight(ctx)
}

object Utility {
    fun closeKeybord(view: EditText, ctx: Context) {
        (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** a time in ms as yyyy-MM-dd */
    fun getStrTime(millis: String): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis.toLong()))

    /**
     * Adds 0.5 before truncating, to round: 10dp at density 2.75 is 27.5, giving 28px.
     */
    fun dp2px(dp: Float, view: View) = (dp * view.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * translateToVideoList parses each saved string as one LocalVideoInfo; with nothing saved it
 * returns an empty list.
 */
object Utils {
    fun initSize(bytes: Long): String = Formatter.formatFileSize(AppCache.getContext(), bytes)

    /** ms as mm:ss, or HH:mm:ss from an hour on */
    fun initTime(ms: Long): String {
        val s = ms / 1000
        // 3725000 ms is 3725 s, shown as 01:02:05; 65000 ms is shown as 01:05. Hours are not
        // capped, so 100 hours shows as 100:00:00.
        return if (s >= 3600) String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60)
    }

    /** the scanned videos saved under "videoList" */
    fun translateToVideoList() = SpUtil.readSetString(AppCache.getContext(), "videoList").map { Gson().fromJson(it, LocalVideoInfo::class.java) }
}
