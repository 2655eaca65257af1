/*
 * Drives the conversation list through the shared test base: a message is sent first, the main
 * screen opens and the 消息 tab brings up the fragment under test. Rows are read back as text by
 * view id. A second sender then adds a row, a tap on a row starts the chat screen, and the clear
 * action empties the list once its dialog is confirmed. Checks on the list go through until, since
 * the rows are not there as soon as the tab is shown.
 */
package com.ralsatra.qingxin.hyphenate

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.ui.YueXiaChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The conversation list, opened by the main screen's 消息 tab, logged in as 10001. */
@RunWith(RobolectricTestRunner::class)
class YueXiaConversationMainFragmentTest : ChatAppTest() {
    @Test
    fun listsConversationsUpdatesOnANewOneClearsAllAfterConfirmingAndShowsTheBanner() {
        login()
        say("10001", "在吗")
        val host = main()
        click(host.findViewById(R.id.tv_tab_message))
        val view = host.supportFragmentManager.fragments.filterIsInstance<YueXiaConversationMainFragment>().single().requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_private_chat)
        // Collects every descendant of the list that has the given id, in view order, so each row
        // gives one entry per id.
        fun texts(id: Int) = views(list).filter { it.id == id }.map { (it as TextView).text.toString() }
        until("the sender's name") { texts(R.id.tv_conversation_name) == listOf("用户20001") }
        assertEquals(listOf("在吗"), texts(R.id.tv_conversation_message))
        assertEquals(listOf("1"), texts(R.id.tv_conversation_unread))
        val banner = view.findViewById<View>(R.id.banner_ad_view)
        until("the banner") { banner.visibility == View.VISIBLE && views(banner).any { it is TextView && it.text == "AD" } }

        say("10002", "你好")
        // This is compared as a set, since the test does not assert the order of the two rows.
        until("the new conversation") { texts(R.id.tv_conversation_name).toSet() == setOf("用户20001", "阿柠") }
        click(list.getChildAt(0))
        assertEquals(YueXiaChatActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        click(view.findViewById(R.id.tv_clear))
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_main_empty_private_chat).visibility)
        // A second clear on the empty list shows a toast instead of a dialog, so the latest dialog
        // is still the confirm dialog, now dismissed.
        click(view.findViewById(R.id.tv_clear))
        assertEquals("消息列表已为空！", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
