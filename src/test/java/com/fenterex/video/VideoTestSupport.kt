package com.fenterex.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.fenterex.video.base.EnvironmentConfig
import com.fenterex.video.bean.UserInfoSubBean
import com.fenterex.video.util.HttpHelper
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.VideoApi

/** The app on the server stand-in: started once, the app's address pointed at it and its config fetched. */
abstract class VideoTestSupport {
    companion object {
        val server: StubServer by lazy { StubServer.start(0) }
        val api: VideoApi get() = VideoApi.of(server)
    }

    @Before
    fun connect() {
        EnvironmentConfig.setHost(server.url())
        CommonViewModel.fetchConfig().join()
    }

    /** runs main-thread work until the condition holds (the app's HTTP calls run on other threads) */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** the next screen the activity started (waits for it) */
    fun next(activity: Activity): Intent {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    inline fun <reified A : Activity> start(intent: Intent? = null): A = Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** a new guest account, logged in */
    fun login(): UserInfoSubBean = HttpHelper.getInstance().api<UserInfoSubBean>(
        "login/guest", mapOf("uuid" to "device" + System.nanoTime()), UserInfoSubBean::class.java
    )!!.also(UserInfoManager::updateUserInfo)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun <V : View> Dialog.views(type: Class<V>): List<V> {
        val found = ArrayList<V>()
        fun walk(view: View) {
            if (type.isInstance(view)) found += type.cast(view)!!
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(window!!.decorView)
        return found
    }

    fun Dialog.clickText(text: String) = views(TextView::class.java).first { it.text.toString() == text }.performClick()

    /** sets the open picker's wheels and submits it */
    fun pick(vararg values: Int) {
        val picker = dialog()
        picker.views(NumberPicker::class.java).zip(values.toList()).forEach { (wheel, value) -> wheel.value = value }
        picker.clickText("确定")
        shadowOf(getMainLooper()).idle()
    }

    fun user(id: String): Map<String, Any?> = api.users[id]!!

    fun assertUser(id: String, field: String, value: Any?) = assertEquals(value, user(id)[field])
}
