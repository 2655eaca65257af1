/*
 * Covers the login screens against the test server. guestLogin() taps the guest button, checks
 * that home opens and login finishes, and returns the id held by UserInfoManager. Local input
 * checks are asserted straight after a click. Server answers arrive asynchronously, so they are
 * awaited with waitForToast or waitFor. server.log and user() read the server's side, to find the
 * sent code and the stored account fields.
 */
package com.fenterex.video

import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.fenterex.video.util.SpUtil
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : VideoTestSupport() {
    private fun guestLogin(): String {
        val login = start<LoginActivity>()
        login.click(R.id.ivLoginTourist)
        // The guest button must start MainActivity and finish the login screen, so back does not
        // return to it.
        assertEquals(MainActivity::class.java.name, next(login).component!!.className)
        assertTrue(login.isFinishing)
        return UserInfoManager.getSubUserInfo()!!.userId
    }

    @Test
    fun guestLoginOpensHomeWithTheDevicesAccount() {
        val id = guestLogin()
        assertEquals(id, SpUtil.readString(null, "account"))
        assertEquals(user(id)["psword"], SpUtil.readString(null, "password"))
        // A second guest login yields the same id, so the guest account stays tied to this device.
        assertEquals(id, guestLogin())
        val login = start<LoginActivity>()
        // With the agreement box cleared, the guest tap only shows a toast and starts no activity.
        login.findViewById<CheckBox>(R.id.cbAgree).isChecked = false
        login.click(R.id.ivLoginTourist)
        assertEquals("请先同意下方的《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun phoneLoginSendsACodeCountsDownAndLogsIn() {
        val screen = start<LoginByCodeActivity>()
        screen.click(R.id.tv_time_count)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // A 10-digit number is refused locally, like an empty one; only the 11-digit number below
        // gets a code sent.
        screen.type(R.id.etUserId, "1380013800")
        screen.click(R.id.tv_time_count)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.etUserId, "13800138000")
        screen.click(R.id.tv_time_count)
        waitForToast("验证码发送成功")
        assertTrue(screen.text(R.id.tv_time_count).endsWith("s后重新发送"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_login_code).visibility)
        // Advancing the main looper 61 s lets the countdown run out, after which the button offers
        // resending.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", screen.text(R.id.tv_time_count))
        // The code is taken as the last six characters of the latest server log line that mentions
        // the phone number.
        val code = server.log.last { it.contains("13800138000") }.takeLast(6)
        screen.type(R.id.etCode, code)
        screen.click(R.id.btn_login_code)
        assertEquals(MainActivity::class.java.name, next(screen).component!!.className)
        assertEquals("13800138000", user(UserInfoManager.getSubUserInfo()!!.userId)["phone"])
    }

    @Test
    fun accountLoginRefusesAWrongPassword() {
        val account = login()
        val screen = start<LoginByPhoneActivity>()
        screen.type(R.id.etAccount, account.userId)
        // A five-character password is refused on the screen, before any request; the wrong
        // password below is refused by the server.
        screen.type(R.id.etPsd, "12345")
        screen.click(R.id.tvLogin)
        assertEquals("密码需大于6位", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.etPsd, "wrong-password")
        screen.click(R.id.tvLogin)
        waitForToast("账号或密码错误")
        screen.type(R.id.etPsd, account.psword)
        screen.click(R.id.tvLogin)
        assertEquals(MainActivity::class.java.name, next(screen).component!!.className)
        assertEquals(account.userId, SpUtil.readString(null, "account"))
    }

    @Test
    fun bannedAndCancelledAccountsAreRefused() {
        val screen = start<LoginByPhoneActivity>()
        // The test expects the server to treat these fixed accounts as banned (10000001) and
        // cancelled (10000002).
        screen.type(R.id.etAccount, "10000001")
        screen.type(R.id.etPsd, "banned123")
        screen.click(R.id.tvLogin)
        // Waits until the latest dialog is showing and has a content text, since the reply arrives
        // after the click.
        waitFor { dialog().isShowing && dialog().findViewById<TextView>(R.id.tvContent) != null }
        assertEquals("您的账号已被封禁，详情可联系客服！", dialog().findViewById<TextView>(R.id.tvContent).text.toString())
        screen.type(R.id.etAccount, "10000002")
        screen.type(R.id.etPsd, "deleted123")
        screen.click(R.id.tvLogin)
        waitForToast("账号已注销")
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun legalPagesOpenInTheWebScreen() {
        val login = start<LoginActivity>()
        // The privacy link opens WebSubActivity with its title set and the page loaded in its
        // WebView.
        login.click(R.id.tvUserPrivate)
        val web = start<WebSubActivity>(next(login))
        assertEquals("隐私政策", web.text(R.id.video_title))
        assertEquals("http://www.video-app.example/paivate/private.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        login.click(R.id.tvUserAgreement)
        assertEquals("https://www.video-app.example/register_yu.html", next(login).getStringExtra("url"))
    }
}
