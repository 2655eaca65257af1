/*
 * Robolectric tests of the ad helpers, each run against a plain AppCompatActivity. Each test makes
 * a helper, starts a load, and drains the main looper so the load's callbacks run. It then checks
 * either the views handed back or the record that the shared handler keeps in events. The handler
 * adds "success", "error" or "over" in the order the callbacks fire, so one test can assert a
 * success followed by an error from a second helper. A blank or empty placement code is used to
 * reach the error callback.
 */
package com.quararen.readerAds

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.readerAds.banner.BannerAdView
import com.quararen.readerAds.draw.DrawVideoAdHelper
import com.quararen.readerAds.interaction.HalfInteractionHelper
import com.quararen.readerAds.news_feed.NewsFeedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReaderAdsTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets a fresh activity and an
     * empty events list.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    /**
     * Every callback only records its name, so event order follows callback order.
     */
    private val handler = object : AdsHelper.OnLoadAdSimpleHandler {
        override fun onLoadAdSuccess() { events += "success" }
        override fun onLoadAdError() { events += "error" }
        override fun onAdOver() { events += "over" }
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun bannerAdViewShowsTheBannerAndHidesOnClose() {
        val banner = BannerAdView(activity)
        activity.setContentView(banner)
        // The banner stays hidden until init has loaded something.
        assertEquals(View.GONE, banner.visibility)
        banner.init(activity, activity, "banner_message", true)
        // Lets the load's posted callbacks run before the assertions.
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        // After the load, exactly one ad view sits in the card.
        assertEquals(1, banner.findViewById<CardView>(R.id.bannerContainer).childCount)
        // Tapping close is expected to hide the whole banner again.
        banner.findViewById<View>(R.id.vClose).performClick()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun bannerHelperFillsItsContainerOrReportsABlankCode() {
        val container = FrameLayout(activity)
        // The first helper is given a real code and the second a blank code (" "), so together
        // they should give exactly one success and then one error.
        BannerAdHelper(activity, 30_000, activity.lifecycle, "banner", handler = handler)
            .loadBannerAd(300f, 2.0, container, activity)
        BannerAdHelper(activity, 30_000, activity.lifecycle, " ", handler = handler)
            .loadBannerAd(300f, 2.0, FrameLayout(activity), activity)
        idle()
        assertEquals(listOf("success", "error"), events)
        // Only the first container is kept and checked, and it should hold the rendered ad.
        assertEquals(1, container.childCount)

        val banners = mutableListOf<View>()
        var dislikes = 0
        // No handler is passed here, so this part adds nothing to events.
        val inList = BannerAdHelper(activity, 30_000, activity.lifecycle, "banner")
        // Each of the two loads hands its view to the first lambda, and a dislike on it calls the
        // second.
        repeat(2) { inList.loadBannerInRv(300f, 2.0, { banners += it }, { dislikes++ }, activity) }
        idle()
        // The close button is taken to be child 1 of each banner's FrameLayout.
        banners.forEach { (it as FrameLayout).getChildAt(1).performClick() }
        assertEquals("each banner's dislike reaches its own ad", 2, dislikes)
    }

    @Test
    fun newsFeedHelperHandsBackRenderedViewsAndTheDislikedOne() {
        val views = mutableListOf<View?>()
        var disliked: View? = null
        // The final argument 2 asks for two views, and the test expects two callbacks but only one
        // success event.
        NewsFeedHelper(activity, activity.lifecycle, "feed", handler = handler)
            .loadOneAdReSet(arrayOf(300f), activity, { views += it }, { disliked = it }, 2)
        idle()
        assertEquals(listOf("success"), events)
        assertEquals(2, views.size)
        // the placeholder's × is its dislike button
        ((views[0] as FrameLayout).getChildAt(1)).performClick()
        // Compares by reference, so the dislike callback must hand back the very view that was
        // delivered.
        assertTrue(disliked === views[0])

        // The empty code adds "error" after the earlier "success".
        NewsFeedHelper(activity, activity.lifecycle, "", handler = handler)
            .loadOneAdReSet(arrayOf(300f), activity, { views += it }, { })
        idle()
        assertEquals(listOf("success", "error"), events)
    }

    @Test
    fun drawVideoHelperRendersOneAdPerRequest() {
        val views = mutableListOf<View>()
        val helper = DrawVideoAdHelper(activity, activity.lifecycle, "draw", onLoadAdHandler = handler,
            onRenderSuccess = { views += it })
        // The first request stays pending until the looper runs.
        helper.loadOneDrawVideoAd()
        helper.loadOneDrawVideoAd() // dropped while the first is pending
        idle()
        // One view from two calls shows that the second call was dropped.
        assertEquals(1, views.size)
        // The empty code leads to the error callback; no view is expected from it.
        DrawVideoAdHelper(activity, activity.lifecycle, "", onLoadAdHandler = handler, onRenderSuccess = { views += it })
            .loadOneDrawVideoAd()
        idle()
        assertEquals(listOf("success", "error"), events)
    }

    @Test
    fun halfInteractionShowsTheAdOnceAndReportsItsEnd() {
        // One dialog should appear, and dismissing it should report the end through onAdOver.
        HalfInteractionHelper(activity, activity.lifecycle, "cha", handler).loadFullScreenVideoAd()
        idle()
        // ShadowDialog keeps the dialogs shown so far, and the count must be exactly one.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.dismiss()
        idle()
        // Only "over" was recorded, so no success or error came from this helper.
        assertEquals(listOf("over"), events)
        HalfInteractionHelper(activity, activity.lifecycle, "", handler).loadFullScreenVideoAd()
        idle()
        // An empty code adds "error" after the earlier "over".
        assertEquals(listOf("over", "error"), events)
    }

    @Test
    fun countDownReachesItsFinishListener() {
        val view = CountDownNumberView(activity)
        var finished = 0
        view.setAddCountDownListener(object : CountDownNumberView.OnCountDownFinishListener {
            override fun countDownFinished() { finished++ }
        })
        view.startCountDown()
        // Moves the main looper's clock four seconds ahead, which lets the countdown run to its
        // end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        // At the end, the view shows the skip label in place of a number.
        assertEquals("点击\n跳过", view.text.toString())
        // The listener must fire exactly once and not on every tick.
        assertEquals(1, finished)
    }
}
