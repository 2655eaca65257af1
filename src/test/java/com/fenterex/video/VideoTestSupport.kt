/*
 * Base class for Robolectric tests of the video app. They share one stub server per JVM, and
 * before every test the app's host is pointed at that server and the config fetch is awaited.
 * Because the app's HTTP calls finish on other threads, waitFor alternates between draining the
 * main looper and short sleeps until a condition holds or about five seconds pass. Other helpers
 * find views, dialogs and RecyclerView rows, simulate drags and picker input, and read the
 * server's user records for assertions.
 */
package com.fenterex.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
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
import java.time.Duration

/** The app on the server stand-in: started once, the app's address pointed at it and its config fetched. */
abstract class VideoTestSupport {
    companion object {
        /**
         * Started lazily on port 0 so the OS picks a free port. Because it lives in the companion,
         * all tests and subclasses reuse the same instance, and this class never stops it.
         */
        val server: StubServer by lazy { StubServer.start(0) }
        /**
         * A getter, so every read of api builds a new VideoApi over the same server.
         */
        val api: VideoApi get() = VideoApi.of(server)
    }

    /**
     * Runs before each test, so every test starts with the host set and the config already loaded.
     */
    @Before
    fun connect() {
        EnvironmentConfig.setHost(server.url())
        // join blocks the test thread until the fetch has finished.
        CommonViewModel.fetchConfig().join()
    }

    /** runs main-thread work until the condition holds (the app's HTTP calls run on other threads) */
    fun waitFor(condition: () -> Boolean) {
        // There are 500 rounds of a 10 ms sleep, so the wait gives up after roughly five seconds
        // plus the time spent idling.
        repeat(500) {
            // Posted callbacks run before the condition is checked, so results already delivered
            // to the main thread count on the first round.
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** the next screen the activity started (waits for it) */
    fun next(activity: Activity): Intent {
        // peek leaves the intent in place, so the line after it can still take it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // This consumes the intent, so a second call to next waits for a newer start.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    inline fun <reified A : Activity> start(intent: Intent? = null): A = Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** a new guest account, logged in */
    fun login(): UserInfoSubBean = HttpHelper.getInstance().api<UserInfoSubBean>(
        "login/guest", mapOf("uuid" to "device" + System.nanoTime()), UserInfoSubBean::class.java
    )!!.also(UserInfoManager::updateUserInfo)

    /**
     * performClick returns whether a listener handled the click; a missing id throws a
     * NullPointerException here.
     */
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * This is the dialog shown most recently, whatever kind it is.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** the last dialog shown that holds this view (the home screen may show an interstitial at any time) */
    fun dialogWith(id: Int): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(id) != null }

    /** interstitials shown so far */
    fun interstitials() = ShadowDialog.getShownDialogs().count { d -> d.views(TextView::class.java).any { it.text == "关闭" } }

    /**
     * Searches the dialog's whole decor view; window!! throws if the dialog has no window.
     */
    fun <V : View> Dialog.views(type: Class<V>) = window!!.decorView.views(type)

    /**
     * Collects matches depth first, parent before children, and the receiver itself counts.
     */
    fun <V : View> View.views(type: Class<V>): List<V> {
        val found = ArrayList<V>()
        fun walk(view: View) {
            // type.cast keeps the list typed as V and not as View.
            if (type.isInstance(view)) found += type.cast(view)!!
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    /**
     * Takes the first fragment of type F; requireView throws if its view has not been created yet.
     */
    inline fun <reified F : Fragment> MainActivity.page(): View = supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Assumes the adapter is a BaseQuickAdapter, and T is not checked against the real item type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> RecyclerView.items() = (adapter as BaseQuickAdapter<T, *>).data

    /** the row, scrolled into view */
    fun RecyclerView.row(position: Int): View {
        // The position must be on screen before a view holder exists for it.
        scrollToPosition(position)
        // 100 ms of main-thread time lets the scroll and layout run.
        frames(100)
        // Throws if the row still has no view holder after that time.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** lets time pass on the main thread, for scrolls and animations */
    fun frames(ms: Long = 1500) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** a finger drawn over the view by dy pixels (down: pull to refresh, up: pull to load more) */
    fun pull(view: View, dy: Float) = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)
        .forEach { (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 200 + y, 0)) }

    /**
     * Clicks the first TextView whose text matches exactly; if none matches, it throws
     * NoSuchElementException.
     */
    fun Dialog.clickText(text: String) = views(TextView::class.java).first { it.text.toString() == text }.performClick()

    /** sets the open picker's wheels and submits it */
    fun pick(vararg values: Int) {
        // The picker is taken to be the most recent dialog.
        val picker = dialog()
        // Wheels are paired with values in tree order, and zip stops at the shorter side. For
        // example, pick(3, 7) sets the first wheel to 3 and the second to 7, and leaves a third
        // wheel alone.
        picker.views(NumberPicker::class.java).zip(values.toList()).forEach { (wheel, value) -> wheel.value = value }
        picker.clickText("确定")
        // Runs the work posted by the confirm click before returning.
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Fails with a NullPointerException if the server has no user with this id.
     */
    fun user(id: String): Map<String, Any?> = api.users[id]!!

    /**
     * A field absent from the record reads as null, so assertUser(id, f, null) also passes when f
     * is missing.
     */
    fun assertUser(id: String, field: String, value: Any?) = assertEquals(value, user(id)[field])
}
