package com.ralsatra.qingxin

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ralsatra.qingxin.ui.YueXiaLoginSelectActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Base of the chat app's tests: a fresh server stand-in per test, the app pointed at it, and screen helpers. */
abstract class ChatAppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        YueXiaAppConfig.serverUrl = server.url()
    }

    @After
    fun stopServer() = server.stop()

    fun idle() = shadowOf(getMainLooper()).idle()

    /** runs posted work until the condition holds (answers come from another thread) */
    fun until(what: String, condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** the SMS code the server last sent to this phone */
    fun smsCode(phone: String): String {
        until("an SMS code") { server.log.any { it.startsWith("短信验证码 $phone ") } }
        return server.log.last { it.startsWith("短信验证码 $phone ") }.substringAfterLast(' ')
    }

    /** logs in at the login-select screen, by phone (or as a guest with null), and returns the screen */
    fun login(phone: String? = "13900000000"): YueXiaLoginSelectActivity {
        val screen = start<YueXiaLoginSelectActivity>()
        if (phone == null) {
            click(screen.findViewById(R.id.tv_guest_login))
        } else {
            screen.findViewById<EditText>(R.id.et_phone).setText(phone)
            click(screen.findViewById(R.id.tv_send_code))
            screen.findViewById<EditText>(R.id.et_code).setText(smsCode(phone))
            click(screen.findViewById(R.id.tv_login))
        }
        until("login") { screen.isFinishing }
        return screen
    }

    /** every view under root, depth first */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
