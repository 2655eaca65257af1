/*
 * Thin wrappers over the ad library. BannerHelper loads one banner into a container, and
 * ChaPHelper keeps every interstitial it loads; both destroy what they hold when asked. Each hands
 * the library an Activity's lifecycle.
 */
package com.fenterex.video.adHelper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.readerAds.interaction.HalfInteractionHelper

/** a banner of the given size (dp) in the container, through the ad library */
class BannerHelper(private val activity: Activity?, private val container: ViewGroup) {
    private var helper: BannerAdHelper? = null

    fun loadExpressAd(adId: String, widthDp: Int, heightDp: Int) {
        // An activity that is not a LifecycleOwner loads nothing and leaves helper as it was.
        val owner = activity as? LifecycleOwner ?: return
        // The ratio is width over height: a 300 by 150 dp banner passes 300 and 2.0.
        helper = BannerAdHelper(activity, 30_000, owner.lifecycle, adId)
            .apply { loadBannerAd(widthDp.toFloat(), widthDp.toDouble() / heightDp, container, activity) }
    }

    fun destroy() {
        helper?.onDestroy()
        container.removeAllViews()
    }
}

/** an interstitial, shown as soon as it is loaded, through the ad library */
class ChaPHelper(private val activity: Activity) {
    private val helpers = ArrayList<HalfInteractionHelper>()

    fun loadExpressAd(adId: String) {
        // The activity must be a LifecycleOwner or the cast throws; BannerHelper instead skips
        // quietly.
        HalfInteractionHelper(activity, (activity as LifecycleOwner).lifecycle, adId).also { helpers += it }.loadFullScreenVideoAd()
    }

    fun destroy() {
        helpers.forEach { it.onDestroy() }
        helpers.clear()
    }
}

object UIUtils {
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
