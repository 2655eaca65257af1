/*
 * Each call test logs in, opens a peer's info card over the main screen, and grants camera and
 * microphone permissions. It then taps the call button, builds the call activity from the intent
 * that was started, waits until the far end has joined, and lets two more seconds pass. The tests
 * move the main looper's clock forward so far-end events happen, then check the views, toasts and
 * camera, or the lines the server logs for start, token and end. The controller is kept in call so
 * the after-test step can take down any activity a test has not destroyed itself.
 */
package com.ralsatra.qingxin.agora

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.opengl.GLSurfaceView
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.SeekBar
import android.widget.TextView
import com.quararen.beautyui.DefaultStDialogAdapter
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.ui.YueXiaMainActivity
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The video call, started from a broadcaster's card as 13800000001 (uid 10001); the Agora stand-in plays the far end. */
@RunWith(RobolectricTestRunner::class)
class YueXiaVideoChatActivityTest : ChatAppTest() {
    /**
     * Assigned in callFromCard; the after-test step checks that it has been set.
     */
    private lateinit var call: ActivityController<YueXiaVideoChatActivity>

    @After
    fun endCall() {
        // Guards against a test that failed before the call began and against
        // hangingUpEndsThePaidChat, which destroys the activity itself.
        if (::call.isInitialized && !call.get().isDestroyed) call.pause().stop().destroy()
    }

    /**
     * Moves the main looper's clock forward, so timed far-end events and delayed posts happen.
     */
    private fun after(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** taps the call button on peer's card and returns the call screen once the far end has answered */
    private fun callFromCard(peer: String): YueXiaVideoChatActivity {
        login("13800000001")
        val host = start<YueXiaMainActivity>()
        // The card is shown as a dialog fragment on the host, and card reads it back by its tag.
        YueXiaDialogHelper.showVchatOtherInfoDialogFragment(host.supportFragmentManager, peer)
        idle()
        val card = host.supportFragmentManager.findFragmentByTag("YueXiaVChatOtherInfoDialogFragment")!!.requireView()
        until("the card") { card.findViewById<TextView>(R.id.video_tips_name).text.isNotEmpty() }
        // Granted before the tap, so the call starts without a permission request.
        shadowOf(host.application).grantPermissions(CAMERA, RECORD_AUDIO)
        click(card.findViewById(R.id.iv_to_video))
        // This consumes the intent started by the tap, and setup() takes the call activity to
        // resumed.
        call = Robolectric.buildActivity(YueXiaVideoChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        until("the join") { call.get().isRemoteJoined }
        // The extra two seconds let posted view changes settle before tests look at the screen.
        after(2)
        return call.get()
    }

    private fun remote(screen: YueXiaVideoChatActivity) = screen.findViewById<ViewGroup>(R.id.remote_video_view_container)

    /**
     * The far end counts as shown only while a SurfaceView is the container's first child.
     */
    private fun remoteShown(screen: YueXiaVideoChatActivity) = remote(screen).getChildAt(0) is SurfaceView

    @Test
    fun callFromTheCardShowsTheFarEndAndStartsThePaidChat() {
        val screen = callFromCard("10005")
        assertEquals("阿泽", screen.findViewById<TextView>(R.id.tv_peer_name).text)
        assertTrue(remoteShown(screen))
        // The local preview is a GLSurfaceView placed first in the root.
        assertTrue(screen.findViewById<ViewGroup>(R.id.flVideoRoot).getChildAt(0) is GLSurfaceView)
        // The server logs a start line for this caller and peer once the paid chat begins.
        until("the paid chat") { "通话开始 10001_10005/10001" in server.log }
    }

    @Test
    fun aPaidChatErrorIsShownAndTheCallGoesOn() {
        val screen = callFromCard("10004")
        // Peer 10004 leads to this error from the server, but the remote video stays and the
        // screen stays open.
        until("the error") { ShadowToast.getTextOfLatestToast() == "金币不足，请先充值" }
        assertTrue(remoteShown(screen))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun tapsSwapTheLocalAndRemoteViewsUnderTheButtons() {
        val screen = callFromCard("10005")
        val local = screen.findViewById<View>(R.id.local_video_container)
        // At first the remote view is full width.
        assertEquals(MATCH_PARENT, remote(screen).layoutParams.width)
        // Tapping the local preview swaps the two, so the local view becomes full width and the
        // remote one becomes a small window.
        click(screen.id_gl_sv)
        assertEquals(MATCH_PARENT, local.layoutParams.width)
        assertTrue(remote(screen).layoutParams.width > 0)
        // Tapping the small remote view swaps them back.
        click(remote(screen).getChildAt(0))
        assertEquals(MATCH_PARENT, remote(screen).layoutParams.width)
        assertTrue(local.layoutParams.width > 0)
        after(1)
        val hangUp = screen.findViewById<View>(R.id.iv_hangup)
        // The button is hit through the window at its on-screen position plus 5 px, not with
        // performClick, so the tap only works if the button is still on top of the swapped views.
        val xy = IntArray(2).also { hangUp.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + 5f, xy[1] + 5f, 0))
        }
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun switchCameraOpensTheOtherCamera() {
        val screen = callFromCard("10005")
        // The call opens camera 1 first, and switching opens camera 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        click(screen.findViewById(R.id.iv_switch_camera))
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
    }

    @Test
    fun cameraOffAndOn() {
        val screen = callFromCard("10005")
        val button = screen.findViewById<TextView>(R.id.iv_camera)
        click(button)
        assertEquals("开摄像头", button.text)
        // With the camera off, the local preview stops taking taps, so no swap can happen, and the
        // remote view stays full screen.
        assertFalse(screen.id_gl_sv.isClickable)
        assertEquals(MATCH_PARENT, remote(screen).layoutParams.width)
        assertTrue(remoteShown(screen))
        click(button)
        assertEquals("关摄像头", button.text)
        assertTrue(screen.id_gl_sv.isClickable)
    }

    @Test
    fun beautyPanelOpens() {
        val screen = callFromCard("10005")
        click(screen.findViewById(R.id.iv_beauty))
        // single() expects the beauty panel to be the only fragment on the call screen.
        val panel = screen.supportFragmentManager.fragments.single() as DefaultStDialogAdapter.BeautyDialog
        assertTrue(panel.dialog!!.isShowing)
        assertTrue(views(panel.requireView()).any { it is TextView && it.text == "美白" })
        // Lets the panel lay out before its sliders' widths are read.
        shadowOf(getMainLooper()).idle()
        val sliders = views(panel.requireView()).filterIsInstance<SeekBar>()
        assertEquals(2, sliders.size)
        // Each slider must be at least half the screen width; the failure message shows the width
        // that was measured.
        sliders.forEach { assertTrue("${it.width}", it.width * 2 >= screen.resources.displayMetrics.widthPixels) }
    }

    @Test
    fun farEndTurningVideoOffAndOnIsShown() {
        val screen = callFromCard("10005")
        // Ten seconds on, the far end has turned its video off, so the container is emptied.
        after(10)
        assertEquals("对方关闭了摄像头", ShadowToast.getTextOfLatestToast())
        assertEquals(0, remote(screen).childCount)
        // Five more seconds on, its video is back and a SurfaceView is shown again.
        after(5)
        assertEquals("对方开启了摄像头", ShadowToast.getTextOfLatestToast())
        assertTrue(remoteShown(screen))
    }

    @Test
    fun tokenNearExpiryIsRenewed() {
        callFromCard("10005")
        // By eighteen seconds the token is near expiry, so the server should have logged a second
        // token request for this call.
        after(18)
        until("a fresh token") { server.log.count { it == "通话token 10001_10005/10001" } == 2 }
    }

    @Test
    fun farEndLeavingEndsThePaidChat() {
        val screen = callFromCard("10005")
        // Sixty seconds on, the far end has left, and the view is removed before the server logs
        // the end.
        after(60)
        assertEquals(0, remote(screen).childCount)
        until("the end") { "通话结束 10001_10005/10001" in server.log }
    }

    @Test
    fun hangingUpEndsThePaidChat() {
        val screen = callFromCard("10005")
        click(screen.findViewById(R.id.iv_hangup))
        assertTrue(screen.isFinishing)
        // The end line is awaited only after the activity has been destroyed. This also makes the
        // after-test step skip this call.
        call.pause().stop().destroy()
        until("the end") { "通话结束 10001_10005/10001" in server.log }
    }
}
