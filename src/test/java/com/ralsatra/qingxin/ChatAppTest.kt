/*
 * Base class for the chat app's Robolectric tests. Each test gets its own stub server, the app's
 * server URL is pointed at it, and the server is stopped afterwards. Logins go through the real
 * login-select screen, reading the SMS code from the server's log. Helpers then open the main
 * screen and reach its tab pages, lists, cards and chat screen. Since answers come from other
 * threads, until alternates between idling the main looper and short sleeps, and fails with a
 * message that names what it waited for.
 */
package com.ralsatra.qingxin

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsatra.qingxin.ad.ad_base.BaseAdModel
import com.ralsatra.qingxin.adapter.YueXiaIndexChildAdapter
import com.ralsatra.qingxin.fragment.YueXiaBroadcastChildFragment
import com.ralsatra.qingxin.ui.YueXiaChatActivity
import com.ralsatra.qingxin.ui.YueXiaLoginSelectActivity
import com.ralsatra.qingxin.ui.YueXiaMainActivity
import com.tencent.imsdk.v2.forgetAllMessages
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Base of the chat app's tests: a fresh server stand-in per test, the app pointed at it, and screen helpers. */
abstract class ChatAppTest {
    /**
     * Set in startServer before each test; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port, so every test gets a server with no state from
        // earlier tests.
        server = StubServer.start(0)
        YueXiaAppConfig.serverUrl = server.url()
        // Called after the app is pointed at the new server and before any test code runs.
        forgetAllMessages()
    }

    /**
     * Pairs with startServer, so each server lives for exactly one test.
     */
    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(getMainLooper()).idle()

    /** runs posted work until the condition holds (answers come from another thread) */
    fun until(what: String, condition: () -> Boolean) {
        // There are 300 rounds of a 10 ms sleep, about three seconds plus idle time, before
        // failing.
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun click(view: View) {
        // performClick only runs the listener; the idle that follows runs whatever the listener
        // posted.
        view.performClick()
        idle()
    }

    /**
     * setup() takes the activity through create, start and resume.
     */
    inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** the SMS code the server last sent to this phone */
    fun smsCode(phone: String): String {
        // The server's log lines look like "短信验证码 <phone> <code>". The space after the phone keeps
        // a longer number that starts with the same digits from matching.
        until("an SMS code") { server.log.any { it.startsWith("短信验证码 $phone ") } }
        // Takes the last matching line's text after its final space; for example, "短信验证码
        // 13900000000 123456" gives "123456".
        return server.log.last { it.startsWith("短信验证码 $phone ") }.substringAfterLast(' ')
    }

    /** logs in at the login-select screen, by phone (or as a guest with null), and returns the screen */
    fun login(phone: String? = "13900000000"): YueXiaLoginSelectActivity {
        val screen = start<YueXiaLoginSelectActivity>()
        // A null phone taps the guest button, so no SMS code is needed.
        if (phone == null) {
            click(screen.findViewById(R.id.tv_guest_login))
        } else {
            screen.findViewById<EditText>(R.id.et_phone).setText(phone)
            click(screen.findViewById(R.id.tv_send_code))
            screen.findViewById<EditText>(R.id.et_code).setText(smsCode(phone))
            // The code is read before the tap, so login waits for the send to reach the server's
            // log.
            click(screen.findViewById(R.id.tv_login))
        }
        // The screen finishing is taken as the sign that login succeeded.
        until("login") { screen.isFinishing }
        return screen
    }

    /** logs in and opens the main screen, which lands on its video-zone tab */
    fun main(phone: String = "13800000001"): YueXiaMainActivity = start(shadowOf(login(phone)).nextStartedActivity)

    /** the main screen's tab pages */
    fun pages(main: YueXiaMainActivity) = main.supportFragmentManager.findFragmentById(R.id.fl_main_content)!!.childFragmentManager.fragments

    /**
     * single() throws unless exactly one broadcast page is present.
     */
    fun broadcastTab(main: YueXiaMainActivity) = pages(main).filterIsInstance<YueXiaBroadcastChildFragment>().single()

    /** the short-video tab of this type (5 关注, 1 最新) */
    fun videoTab(main: YueXiaMainActivity, type: Int) = pages(main).single { it.arguments?.getInt("type", -1) == type }

    /**
     * requireView throws if the tab page's view has not been created.
     */
    fun videos(main: YueXiaMainActivity, type: Int): RecyclerView = videoTab(main, type).requireView().findViewById(R.id.rv_video)

    /**
     * Clicks the first TextView under the indicator whose text equals the title exactly.
     */
    fun showTab(main: YueXiaMainActivity, title: String) =
        click(views(main.findViewById(R.id.magic_indicator)).filterIsInstance<TextView>().first { it.text == title })

    /** the video-zone tab's list, once its first page and the ads placed on it are there */
    fun broadcasters(main: YueXiaMainActivity): RecyclerView {
        // The list's view must already exist, so the broadcast tab must have been created.
        val list = broadcastTab(main).requireView().findViewById<RecyclerView>(R.id.hot_recyclerview)
        // Waits until ads sit at positions 4, 11 and 18 and nowhere else; ads at any other
        // positions would time out the wait.
        until("the broadcasters and their ads") { ads(list) == listOf(4, 11, 18) }
        return list
    }

    /**
     * The cast assumes the list still uses YueXiaIndexChildAdapter.
     */
    fun users(list: RecyclerView) = (list.adapter as YueXiaIndexChildAdapter).list

    /**
     * Returns the positions of the ad rows and not the rows themselves.
     */
    fun ads(list: RecyclerView) = users(list).indices.filter { users(list)[it].itemType == BaseAdModel.AD }

    /** the row at this position, scrolled into view */
    fun row(list: RecyclerView, position: Int): View {
        // The row has to be laid out before it gets a view holder.
        list.scrollToPosition(position)
        idle()
        // Throws if the position is still not laid out after the idle.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun pullDown(view: View) {
        // Down, move and up share one timestamp, so there is no delay between them.
        val t = SystemClock.uptimeMillis()
        // The finger goes from y = 10 to y = 400 at x = 100, a drag of 390 pixels downwards.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    /** the other user's card shown by this fragment manager, once it has loaded */
    fun card(fm: FragmentManager): View {
        // Runs the pending fragment transaction so findFragmentByTag can see the dialog.
        idle()
        val view = (fm.findFragmentByTag("YueXiaVChatOtherInfoDialogFragment") as DialogFragment).requireView()
        // The name field only fills in once the card's data has come back from the server.
        until("the card") { view.findViewById<TextView>(R.id.video_tips_name).text.isNotEmpty() }
        return view
    }

    /** opens the chat with peer and sends text from it */
    fun say(peer: String, text: String): YueXiaChatActivity {
        // Only the peer's uid is passed in the intent.
        val chat = start<YueXiaChatActivity>(Intent().putExtra("uid", peer))
        chat.findViewById<EditText>(R.id.et_message).setText(text)
        click(chat.findViewById(R.id.tv_send))
        return chat
    }

    /** every view under root, depth first */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
