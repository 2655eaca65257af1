/*
 * Checks the chat screen from both sides of one conversation. Messages are sent through the test
 * base, and a second login switches which side is viewing. Rows are read from the message list by
 * adapter position. sendPicture feeds a picked image through the shadow content resolver and the
 * activity result, and both tests use it. The second test logs out of the IM manager first, so the
 * send fails.
 */
package com.ralsatra.qingxin.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.agora.YueXiaVideoChatActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/** A chat between 10001 and the new user 20001. */
@RunWith(RobolectricTestRunner::class)
class YueXiaChatActivityTest : ChatAppTest() {
    private fun rows(chat: YueXiaChatActivity) = chat.findViewById<RecyclerView>(R.id.rv_message).let { list ->
        (0 until list.adapter!!.itemCount).map { row(list, it) }
    }

    /**
     * A row counts as this user's own when its avatar view is laid out right to left.
     */
    private fun mine(row: View) = row.findViewById<View>(R.id.av_message_head).layoutDirection == View.LAYOUT_DIRECTION_RTL

    private fun sendPicture(chat: YueXiaChatActivity) {
        click(chat.findViewById(R.id.tv_pick_image))
        val image = Uri.parse("content://media/picked/1")
        // The stream, 64 zero bytes, is registered before the result is delivered, so it is
        // already there when the screen reads the picked URI.
        shadowOf(chat.contentResolver).registerInputStream(image, ByteArrayInputStream(ByteArray(64)))
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        idle()
    }

    @Test
    fun showsBothSidesSendsTextAndPictureOpensItLargeAndTheAvatarOpensTheCardWhoseCallAsksForTheCamera() {
        login()
        say("10001", "在吗")
        login("13800000001")
        val chat = say("20001", "在的")
        sendPicture(chat)
        val rows = rows(chat)
        // After the login switch, 在吗 is the other side's row, while the reply and the picture are
        // this user's rows.
        assertEquals(listOf(false, true, true), rows.map(::mine))
        assertEquals(listOf("在吗", "在的"), rows.take(2).map { it.findViewById<TextView>(R.id.tv_message_text).text.toString() })
        assertTrue(rows[2].findViewById<View>(R.id.iv_message_image) != null)

        click(rows[2].findViewById(R.id.iv_message_image))
        val large = chat.supportFragmentManager.findFragmentByTag("YueXiaLargerImageDialogFragment") as DialogFragment
        assertTrue(large.requireDialog().isShowing)
        // The dialog gets a file path ending in .jpg, not the content URI that was picked.
        assertTrue(large.requireArguments().getString("imagePath")!!.matches(Regex("file:.*\\.jpg")))

        click(rows[0].findViewById(R.id.av_message_head))
        val card = card(chat.supportFragmentManager)
        assertEquals("用户20001", card.findViewById<TextView>(R.id.video_tips_name).text)
        click(card.findViewById(R.id.iv_to_video))
        val asked = shadowOf(chat).lastRequestedPermission
        // An IntArray of zeros grants every requested permission, since PERMISSION_GRANTED is 0,
        // so the card then starts the call screen.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals(YueXiaVideoChatActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPictureThatFailsToSendShowsWithItsErrorMarkWhichResendsIt() {
        login("13800000001")
        val chat = start<YueXiaChatActivity>(Intent().putExtra("uid", "10002"))
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String) {}
        })
        sendPicture(chat)
        // Tapping the error mark resends the picture. The user is still logged out, so the resend
        // fails too. That leaves two picture rows, and both show the mark.
        click(rows(chat).single().findViewById(R.id.iv_msg_error))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), rows(chat).map { it.findViewById<View>(R.id.iv_msg_error).visibility })
        assertTrue(rows(chat).all { it.findViewById<View>(R.id.iv_message_image) != null })
    }
}
