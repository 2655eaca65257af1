/*
 * Small helpers: the installed version code, a transparent status bar, random numbers and strings,
 * and phone-number matching.
 */
package com.fenterex.video.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import java.util.Random

object AppUtil {
    @Suppress("DEPRECATION")
    fun getVersionCode() = AppCache.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode }
}

object StatusBarUtil {
    fun transparentStatusBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}

/**
 * getNum needs max greater than min, or nextInt throws; getNum(5, 8) returns 5, 6 or 7.
 */
object RandomUtil {
    private val random = Random()

    /** min inclusive, max exclusive */
    fun getNum(min: Int, max: Int) = min + random.nextInt(max - min)

    /**
     * Each character is drawn on its own from the 36 digits and lowercase letters; length 0 gives
     * an empty string.
     */
    fun getNumSmallLetter(length: Int) = (1..length).map { "0123456789abcdefghijklmnopqrstuvwxyz"[random.nextInt(36)] }.joinToString("")
}

/**
 * The whole string must match: 11 digits, a leading 1, then a digit from 3 to 9. "13812345678"
 * passes; "12812345678" and "+8613812345678" do not.
 */
object VerificationUtils {
    /** a mainland mobile number */
    fun machPhoneNum(phone: String) = Regex("1[3-9]\\d{9}").matches(phone)
}
