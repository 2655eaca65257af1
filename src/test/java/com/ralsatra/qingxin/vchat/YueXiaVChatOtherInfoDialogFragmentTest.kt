/*
 * Opens the card of broadcaster 10002 from the video-zone list and checks what each of its buttons
 * does. open logs in with the given phone and taps the row whose uid is 10002. It stores main and
 * fm for the later steps, so every test calls it first. Follow state is checked through the 关注
 * tab, and the greeting through the chat it starts. Report and block are checked through toasts,
 * the test server's log and a refreshed list.
 */
package com.ralsatra.qingxin.vchat

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.agora.YueXiaVideoChatActivity
import com.ralsatra.qingxin.ui.YueXiaChatActivity
import com.ralsatra.qingxin.ui.YueXiaMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The card of broadcaster 10002 (two photos, one video), opened from the video-zone list. */
@RunWith(RobolectricTestRunner::class)
class YueXiaVChatOtherInfoDialogFragmentTest : ChatAppTest() {
    private lateinit var main: YueXiaMainActivity
    private lateinit var fm: FragmentManager

    private fun open(phone: String): View {
        main = main(phone)
        val list = broadcasters(main)
        click(row(list, users(list).indexOfFirst { it.uid == "10002" }))
        fm = broadcastTab(main).childFragmentManager
        return card(fm)
    }

    private fun menu(item: String) = click(views(ShadowDialog.getLatestDialog().window!!.decorView)
        .filterIsInstance<TextView>().first { it.text == item })

    @Test
    fun photosVideosAndFollowAndUnfollowChangeTheFollowTab() {
        val card = open("13900000000")
        // The banner holds two photos. The video list fills later, so the test waits for its
        // single item.
        assertEquals(2, card.findViewById<ViewPager>(R.id.index_banner).adapter!!.count)
        until("the user's video") { views(card).filterIsInstance<RecyclerView>().single().adapter!!.itemCount == 1 }
        val follow = card.findViewById<TextView>(R.id.btn_follow)
        click(follow)
        // The button reads 已关注 once the follow is done.
        until("the follow") { follow.text == "已关注" }
        click(card.findViewById(R.id.iv_back))
        showTab(main, "关注")
        val followed = videos(main, 5)
        until("the followed user's video") { followed.adapter!!.itemCount == 1 }
        // A card opened from the 关注 tab lives in that tab's child fragment manager. Unfollowing
        // there empties the tab's list to 0.
        click(row(followed, 0))
        val again = card(videoTab(main, 5).childFragmentManager)
        click(again.findViewById(R.id.btn_follow))
        until("the unfollow to empty the follow tab") { followed.adapter!!.itemCount == 0 }
        assertEquals("关注", again.findViewById<TextView>(R.id.btn_follow).text)
    }

    @Test
    fun hiAndMessageStartAConversation() {
        val card = open("13800000001")
        click(card.findViewById(R.id.iv_hi))
        until("the greeting") { ShadowToast.getTextOfLatestToast() == "已打招呼" }
        click(card.findViewById(R.id.iv_message))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("10002", intent.getStringExtra("uid"))
        val chat = start<YueXiaChatActivity>(intent).findViewById<RecyclerView>(R.id.rv_message)
        // The chat already holds one message: the greeting that hi sent.
        assertEquals("你好呀，认识一下吧", views(chat).filterIsInstance<TextView>().single { it.id == R.id.tv_message_text }.text)
    }

    @Test
    fun giftsAreCountedMenuReportsAndBlocksCallOpensTheCallScreen() {
        val card = open("13900000000")
        val tips = card.findViewById<LinearLayout>(R.id.gift_tips)
        click(card.findViewById(R.id.iv_gift))
        click(card.findViewById(R.id.iv_gift))
        until("two gifts") { tips.visibility == View.VISIBLE && (tips.getChildAt(0) as TextView).text.contains("共收到 2 个礼物") }
        // Camera and microphone are granted first, so the call button starts the call screen
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        click(card.findViewById(R.id.iv_to_video))
        val call = shadowOf(main).nextStartedActivity
        assertEquals(YueXiaVideoChatActivity::class.java.name, call.component!!.className)
        // The called user is passed as JSON in the user extra.
        assertTrue(call.getStringExtra("user")!!.contains("\"uid\":\"10002\""))
        click(card.findViewById(R.id.iv_menu))
        menu("举报")
        until("the report") { ShadowToast.getTextOfLatestToast() == "已收到举报" }
        // The log line names the reporter 20001, the reported user 10002 and the reason.
        assertTrue(server.log.contains("举报 20001 -> 10002: 举报"))
        click(card.findViewById(R.id.iv_menu))
        menu("拉黑")
        until("the block") { ShadowToast.getTextOfLatestToast() == "已拉黑" }
        // Blocking closes the card.
        assertNull(fm.findFragmentByTag("YueXiaVChatOtherInfoDialogFragment"))
        val list = broadcasters(main)
        pullDown(main.findViewById(R.id.hot_refreshLayout))
        // isNotEmpty stops the check from passing on a list that is still empty during the
        // refresh.
        until("the list without 10002") { users(list).isNotEmpty() && users(list).none { it.uid == "10002" } }
    }
}
