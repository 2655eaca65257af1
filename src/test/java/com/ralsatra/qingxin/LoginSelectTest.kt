/*
 * Tests of the login-select screen. An SMS login stores the phone and uid and leads to the main
 * screen, which opens on the short-video fragment and lets its tab host be hidden and shown. A
 * wrong code is refused with a toast and the screen stays open, and a guest login leaves the
 * stored phone empty.
 */
package com.ralsatra.qingxin

import android.view.View
import com.ralsatra.qingxin.fragment.YueXiaShortVideoFragment
import com.ralsatra.qingxin.ui.YueXiaMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginSelectTest : ChatAppTest() {
    @Test
    fun logsInWithAnSmsCodeAndLandsOnTheMainScreen() {
        val screen = login("13900000001")
        val app = YueXiaAppContext.getInstance()
        assertEquals("13900000001", app.privateInfoModel.mobile)
        // After login, the logged-in uid and the public profile's uid must agree.
        assertEquals(app.loginUid, app.publicUser.uid)
        // This consumes the started intent, and the main screen below is built from it.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(YueXiaMainActivity::class.java.name, next.component!!.className)
        val main = start<YueXiaMainActivity>(next)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_main_content) is YueXiaShortVideoFragment)
        main.hideTabHost()
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_tab_host).visibility)
        main.showTabHost()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_tab_host).visibility)
    }

    @Test
    fun aWrongCodeOrAGuestLogin() {
        val screen = start<com.ralsatra.qingxin.ui.YueXiaLoginSelectActivity>()
        screen.findViewById<android.widget.EditText>(R.id.et_phone).setText("13900000002")
        click(screen.findViewById(R.id.tv_send_code))
        // Waits until the server has sent a code, so the refusal is about the typed code.
        smsCode("13900000002")
        screen.findViewById<android.widget.EditText>(R.id.et_code).setText("000000x")
        click(screen.findViewById(R.id.tv_login))
        // The toast text is the server's refusal for a wrong code.
        until("the refusal") { ShadowToast.getTextOfLatestToast() == "验证码不对" }
        assertTrue(!screen.isFinishing)
        // A fresh login screen is used, and the guest path needs no SMS code.
        login(null)
        assertEquals("", YueXiaAppContext.getInstance().privateInfoModel.mobile)
    }
}
