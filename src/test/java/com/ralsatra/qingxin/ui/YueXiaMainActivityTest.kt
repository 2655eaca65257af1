/*
 * Exercises the main screen as the test base sets it up: three top tabs with the video zone
 * selected, a bottom tab bar, and the broadcaster list served by the test server. Scrolling drives
 * paging. Pointing YueXiaAppConfig.serverUrl at a port where nothing answers makes a page fail,
 * and pulling down refreshes the list. The ads helper gives ad rows as adapter positions, and the
 * assertions rely on how these shift when an ad row goes.
 */
package com.ralsatra.qingxin.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.YueXiaAppConfig
import com.ralsatra.qingxin.fragment.YueXiaSettingDialogFragment
import com.ralsatra.qingxin.hyphenate.YueXiaConversationMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen after a login: its tabs, the video zone's broadcaster list with feed ads, and the video tabs. */
@RunWith(RobolectricTestRunner::class)
class YueXiaMainActivityTest : ChatAppTest() {
    /**
     * Entries whose uid is null are skipped, so only broadcasters are counted.
     */
    private fun uids(list: RecyclerView) = users(list).mapNotNull { it.uid }

    @Test
    fun videoZoneListsBroadcastersWithAdsPullsToRefreshAndLoadsMoreToTheEnd() {
        val main = main()
        assertEquals(listOf("关注", "最新", "视频专区"),
            views(main.findViewById(R.id.magic_indicator)).filterIsInstance<TextView>().map { it.text.toString() })
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val list = broadcasters(main)
        // The first page holds 2 + 18 = 20 broadcasters, with an AD row at position 4.
        assertEquals(listOf("10002", "10004") + (10006..10023).map { "$it" }, uids(list))
        assertEquals("AD", views(row(list, 4)).filterIsInstance<TextView>().first().text)
        val tabBar = main.findViewById<View>(R.id.ll_tab_host)
        list.scrollBy(0, 100)
        assertEquals(View.GONE, tabBar.visibility)
        list.scrollBy(0, -50)
        assertEquals(View.VISIBLE, tabBar.visibility)
        // Nothing answers on port 1, so the page requested by the next scroll fails and shows
        // 网络连接失败.
        YueXiaAppConfig.serverUrl = "http://localhost:1/"
        list.scrollBy(0, 100000)
        until("the failed page") { ShadowToast.getTextOfLatestToast() == "网络连接失败" }
        YueXiaAppConfig.serverUrl = server.url()
        // Back on the test server, scrolling up and then to the end again loads the last page: one
        // more broadcaster, 10024, for 21 in all.
        list.scrollBy(0, -50)
        list.scrollBy(0, 100000)
        until("the last page") { uids(list).size == 21 }
        assertEquals("10024", uids(list).last())
        list.scrollBy(0, 100000)
        list.scrollToPosition(0)
        idle()
        pullDown(main.findViewById(R.id.hot_refreshLayout))
        // A refresh replaces the list rather than appending to it: 20 broadcasters again, with ads
        // back at 4, 11 and 18.
        until("the first page again") { uids(list).size == 20 && ads(list) == listOf(4, 11, 18) }
    }

    @Test
    fun tabBarSwapsHomeAndMessagesOpensMyProfileAndShowsTheSettings() {
        val main = main()
        val home = main.supportFragmentManager.findFragmentById(R.id.fl_main_content)!!
        click(main.findViewById(R.id.tv_tab_message))
        assertFalse(home.isVisible)
        click(main.findViewById(R.id.tv_tab_home))
        assertTrue(home.isVisible && main.findViewById<View>(R.id.tv_tab_home).isSelected)
        // Going home hides the conversation fragment but keeps it: it is still the single one in
        // the fragment manager.
        assertFalse(main.supportFragmentManager.fragments.filterIsInstance<YueXiaConversationMainFragment>().single().isVisible)
        click(main.findViewById(R.id.tv_tab_mine))
        assertEquals(YueXiaMyInfoDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        click(main.findViewById(R.id.tv_tab_setting))
        assertTrue(main.supportFragmentManager.findFragmentByTag("settings") is YueXiaSettingDialogFragment)
    }

    @Test
    fun followAndNewestTabsListVideos() {
        val main = main("13900000000")
        showTab(main, "关注")
        val follow = videoTab(main, 5).requireView().findViewById<View>(R.id.tv_empty)
        until("no followed users' videos") { follow.visibility == View.VISIBLE }
        showTab(main, "最新")
        val videos = videos(main, 1)
        until("the first page of videos") { videos.adapter!!.itemCount == 20 }
        videos.scrollBy(0, 100000)
        until("the last page of videos") { videos.adapter!!.itemCount == 23 }
    }

    @Test
    fun anAdRowGoesByItsCloseOrDislikeAndTheRowsAfterItStillOpenTheirOwnCards() {
        val main = main()
        val list = broadcasters(main)
        // Removing the ad at 11 moves the one at 18 up to 17. Closing the ad at 4 then moves that
        // one to 16.
        click(views(row(list, 11)).filterIsInstance<TextView>().single { it.text == "×" })
        assertEquals(listOf(4, 17), ads(list))
        click(row(list, 4).findViewById(R.id.ivClose))
        assertEquals(listOf(16), ads(list))
        // Row 4 now holds the broadcaster that was at row 5, so the card that opens belongs to
        // that broadcaster.
        click(row(list, 4))
        assertEquals("星星", card(broadcastTab(main).childFragmentManager)
            .findViewById<TextView>(R.id.video_tips_name).text)
    }
}
