/*
 * Robolectric tests of MainActivity's three tabs against the test server: tab switching and
 * playback, the video feed, the moments grid and the Me page. opens clicks a view and asserts that
 * the next started intent targets the given screen, then returns that intent so the test can start
 * the screen.
 */
package com.fenterex.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.bean.ShortVideoBean
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.fragment.HomeFragmentSub
import com.fenterex.video.fragment.LocalMineFragment
import com.fenterex.video.util.HttpHelper
import com.galmeto.base.helper.UserInfoManager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest : VideoTestSupport() {
    /**
     * URI of the player's current media item, or null when nothing is loaded.
     */
    private fun Player.url() = currentMediaItem?.localConfiguration?.uri?.toString()

    private fun MainActivity.opens(view: View, screen: Class<*>): Intent {
        view.performClick()
        // The started intent's component class name must equal the expected screen's name.
        return next(this).also { assertEquals(screen.name, it.component!!.className) }
    }

    @Test
    fun tabsSwitchPagesAndTheFeedPlaysOnlyOnItsOwn() {
        login()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val player = main.localPlayFragment.player!!
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mainPager)
        val tabs = listOf(R.id.tvComunity, R.id.tvHome, R.id.tvMe)
        // Tabs are clicked in the order home, me, community to reach pages 1, 2 and 0. Each time
        // only the active tab has the selected text color, and the feed plays only on page 0.
        for ((tab, page) in listOf(R.id.llHome to 1, R.id.llMe to 2, R.id.llComunity to 0)) {
            main.click(tab)
            assertEquals(page, pager.currentItem)
            tabs.forEachIndexed { i, id -> assertEquals(if (i == page) 0xFF8514FF.toInt() else 0xFFA8A8A8.toInt(), main.findViewById<TextView>(id).currentTextColor) }
            assertEquals(page == 0, player.playWhenReady)
        }
        // Driving the activity through destroy must release the player, which shows as its
        // playback thread ending.
        controller.pause().stop().destroy()
        waitFor { !player.playbackLooper.thread.isAlive }
    }

    @Test
    fun feedPlaysPagesLikesAndOpensItsScreens() {
        val me = login()
        val main = start<MainActivity>()
        val feed = main.localPlayFragment
        val player = feed.player!!
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvVideoList)
        // 13 rows on first load: 10 videos and 3 ads, as the next two assertions check.
        waitFor { list.adapter?.itemCount == 13 }
        var items = list.items<ShortVideoBean>()
        // Video order is checked by the part of each URL after name=, from video1.mp4 to
        // video10.mp4.
        assertEquals((1..10).map { "video$it.mp4" }, items.filter { it.itemType == 0 }.map { it.videoUrl!!.substringAfter("name=") })
        assertEquals(3, items.count { it.itemType == 1 && it.ttNativeExpressAd != null })
        assertEquals(items[0].videoUrl, player.url())
        val page = list.row(0)
        assertTrue(page.findViewById<ViewGroup>(R.id.flVideo).getChildAt(0) is PlayerView)
        assertTrue(feed.requireView().findViewById<ViewGroup>(R.id.flPlayAd).childCount > 0)

        // The first tap pauses, shows the pause icon and one more interstitial; the second tap
        // resumes.
        val shown = interstitials()
        page.performClick()
        assertFalse(player.playWhenReady)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ivPause).visibility)
        waitFor { interstitials() == shown + 1 }
        page.performClick()
        assertTrue(player.playWhenReady)

        // The like shows at once as a selected icon and count + 1. The test then waits for the
        // server record to match, and checks that the like survives a rebind and a full refresh.
        val liked = items[0].likeNum.toInt()
        page.findViewById<View>(R.id.ivLike).performClick()
        assertTrue(page.findViewById<ImageView>(R.id.ivLike).isSelected)
        assertEquals("${liked + 1}", page.findViewById<TextView>(R.id.tvLikeCount).text.toString())
        waitFor { api.videos[0]["likeNum"] == liked + 1 }
        list.adapter!!.notifyItemChanged(0)
        frames()
        assertTrue("a rebind keeps the like", list.row(0).findViewById<ImageView>(R.id.ivLike).isSelected)
        pull(list.parent as View, 300f)
        waitFor { list.items<ShortVideoBean>() !== items }
        items = list.items()
        assertTrue(items[0].isLiked && items[0].likeNum == "${liked + 1}")
        assertTrue(list.row(0).findViewById<ImageView>(R.id.ivLike).isSelected)

        // Scrolling onto the ad row switches the feed into ad mode with the ad in fmRoot; the next
        // row loads its own video into the player.
        val ad = items.indexOfFirst { it.itemType == 1 }
        list.smoothScrollToPosition(ad)
        frames()
        assertTrue(feed.isPlayAdVideo && list.row(ad).findViewById<ViewGroup>(R.id.fmRoot).childCount == 1)
        list.smoothScrollToPosition(ad + 1)
        frames()
        assertEquals(items[ad + 1].videoUrl, player.url())
        // Reaching the last row, 12, loads the next page until 12 videos are listed.
        list.smoothScrollToPosition(12)
        frames()
        waitFor { list.items<ShortVideoBean>().count { it.itemType == 0 } == 12 }

        // The avatar opens the uploader's profile, which must load the expected user name.
        val profile = start<UserInfoActivity>(main.opens(list.row(0).findViewById(R.id.ivAvatar), UserInfoActivity::class.java))
        waitFor { profile.text(R.id.tvUserName) == "小鹿" }
        list.row(0).findViewById<View>(R.id.ivReport).performClick()
        // The report icon opens a dialog whose tvReport item leads to ReportActivity. The test
        // then picks the first reason, types a text and submits.
        val report = start<ReportActivity>(main.opens(dialogWith(R.id.tvReport).findViewById(R.id.tvReport), ReportActivity::class.java))
        report.findViewById<RadioGroup>(R.id.rgReason).getChildAt(0).performClick()
        report.type(R.id.etReport, "画面不适")
        report.click(R.id.tvReportSubmit)
        waitForToast("举报成功，我们会尽快处理")
        // content is filtered out, so only user, target, video and type are compared.
        assertEquals(mapOf("userId" to me.userId, "targetId" to "10000003", "videoId" to "1", "type" to "短视频"),
            api.reports.last().filterKeys { it != "content" })
        // The publish entry on the feed must open PublishSubActivity.
        main.opens(feed.requireView().findViewById(R.id.llPub), PublishSubActivity::class.java)
    }

    @Test
    fun momentsGridPagesDropsDislikedAdsAndPlaysATappedMoment() {
        login()
        val main = start<MainActivity>()
        main.click(R.id.llHome)
        val page = main.page<HomeFragmentSub>()
        val grid = page.findViewById<RecyclerView>(R.id.recycler_view)
        // 18 rows: the first 15 moments and 3 ads.
        waitFor { grid.adapter?.itemCount == 18 }
        val items = grid.items<MomentVideo>()
        assertEquals(api.moments.take(15).map { it["msg"] }, items.filter { it.itemType == 0 }.map { it.msg })
        assertTrue(page.findViewById<ViewGroup>(R.id.flAd).childCount > 0)

        val ad = items.indexOfFirst { it.itemType == 1 }
        // The × on an ad row removes that row from the same list object: 17 rows remain, 2 of them
        // ads.
        grid.row(ad).views(TextView::class.java).first { it.text == "×" }.performClick()
        assertEquals(17, items.size)
        assertEquals(2, items.count { it.itemType == 1 })

        val moment = items.indexOfFirst { it.itemType == 0 }
        // Opening a moment starts the play screen with that moment's video in its player.
        val play = start<LocalVideoPlayActivity>(main.opens(grid.row(moment), LocalVideoPlayActivity::class.java))
        assertEquals(items[moment].videoUrl, play.findViewById<PlayerView>(R.id.playerView).player!!.url())

        // Scrolling to row 16 pages in the rest until every moment on the server is shown.
        grid.smoothScrollToPosition(16)
        frames()
        waitFor { grid.items<MomentVideo>().count { it.itemType == 0 } == api.moments.size }
        main.opens(page.findViewById(R.id.llPub), PublishSubActivity::class.java)
    }

    @Test
    fun meShowsTheUserWithCountsAndOpensItsScreens() {
        // Logs in directly through HttpHelper as account 10000003 and stores the returned user, so
        // the Me page shows that account.
        HttpHelper.getInstance().api<UserInfoSubBean>("login/account", mapOf("account" to "10000003", "password" to "xiaolu2024"),
            UserInfoSubBean::class.java)!!.also(UserInfoManager::updateUserInfo)
        val main = start<MainActivity>()
        main.click(R.id.llMe)
        val page = main.page<LocalMineFragment>()
        fun text(id: Int) = page.findViewById<TextView>(id).text.toString()
        // Waits until the fans count from the server shows 128.
        waitFor { text(R.id.tvFansNumber) == "128" }
        // tvFollowNumber must show the sum of likeNum over this user's videos on the server.
        val likes = api.videos.filter { it["userId"] == "10000003" }.sumOf { (it["likeNum"] as Number).toInt() }
        assertEquals("$likes", text(R.id.tvFollowNumber))
        assertEquals("小鹿", text(R.id.tvName))
        assertEquals("ID：10000003", text(R.id.tvUserId))
        assertEquals("Ver1.0", text(R.id.tvVersionNum))
        // Setting, about and edit must each open their own screen.
        mapOf(R.id.flSetting to SettingActivity::class.java, R.id.fmAboutMe to SettingAboutMe::class.java,
            R.id.llEdit to SubUserEditActivity::class.java).forEach { (id, screen) -> main.opens(page.findViewById(id), screen) }
        // The version check toasts that the app is already up to date. The clear action toasts at
        // once, so its text is read without waiting.
        page.findViewById<View>(R.id.flVer).performClick()
        waitForToast("当前已是最新版本！")
        page.findViewById<View>(R.id.fmClear).performClick()
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
    }
}
