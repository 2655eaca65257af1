/*
 * Both tests log in and start MainActivity against the test server. The first test cuts the
 * server's video and moment lists to one item each and restores them in finally, so later tests
 * see the full data. The second test points the host at an address where requests fail, checks the
 * error state, then points it back at the server.
 */
package com.fenterex.video

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.bean.ShortVideoBean
import com.fenterex.video.fragment.HomeFragmentSub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** where the lists put their stand-in ads, and what a failed page or a tap on an ad does */
@RunWith(RobolectricTestRunner::class)
class AdPlacementTest : VideoTestSupport() {
    @Test
    fun aPageOfOneItemTakesItsAdWithinTheListAndTheFeedStartsOnTheVideo() {
        login()
        val videos = ArrayList(api.videos)
        val moments = ArrayList(api.moments)
        // The rest is re-added after the first item in finally, which restores the original order
        // even if an assertion fails.
        try {
            api.videos.retainAll(videos.take(1))
            api.moments.retainAll(moments.take(1))
            val main = start<MainActivity>()
            val feed = main.localPlayFragment.requireView().findViewById<RecyclerView>(R.id.rvVideoList)
            val grid = main.page<HomeFragmentSub>().findViewById<RecyclerView>(R.id.recycler_view)
            // Twelve refreshes in a row: each time a one-item page must hold exactly two rows, the
            // item and one ad.
            repeat(12) {
                waitFor { feed.adapter?.itemCount == 2 && grid.adapter?.itemCount == 2 }
                // The feed starts on the video (type 0), and its ad (type 1) follows it.
                assertEquals(listOf(0, 1), feed.items<ShortVideoBean>().map { it.itemType })
                assertEquals(1, grid.items<MomentVideo>().count { it.itemType == 1 })
                val shown = feed.items<ShortVideoBean>() to grid.items<MomentVideo>()
                pull(feed.parent as View, 300f)
                pull(grid.parent as View, 300f)
                // Waits until both adapters hold new list instances, proving the pull really
                // reloaded, before the next round.
                waitFor { feed.items<ShortVideoBean>() !== shown.first && grid.items<MomentVideo>() !== shown.second }
            }
        } finally {
            api.videos.addAll(videos.drop(1))
            api.moments.addAll(moments.drop(1))
        }
    }

    @Test
    fun aFailedGridPageStopsLoadingAndATapOnAnAdRowOpensNothing() {
        login()
        // Port 1 on localhost refuses connections, so the grid's first load fails.
        EnvironmentConfig.setHost("http://127.0.0.1:1/")
        val main = start<MainActivity>()
        val page = main.page<HomeFragmentSub>()
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitForToast("视频加载失败")
        val empty = page.findViewById<TextView>(R.id.mkEmptyView)
        assertEquals(View.VISIBLE to "加载失败，请下拉刷新重试", empty.visibility to empty.text.toString())
        EnvironmentConfig.setHost(server.url())
        pull(grid.parent as View, 300f)
        // After recovery the grid holds 18 rows, 15 moments and 3 ads, as HomeTest checks, and the
        // empty view must hide.
        waitFor { grid.adapter?.itemCount == 18 }
        assertEquals(View.GONE, empty.visibility)
        grid.row(grid.items<MomentVideo>().indexOfFirst { it.itemType == 1 }).performClick()
        // peekNextStartedActivity is null when nothing was started, so the tap on the ad row must
        // launch no screen.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }
}
