/*
 * Settings screens against the test server and SpUtil. Most tests log in first and then check each
 * screen's title, its input rules and the screens it opens. versionCheck temporarily raises the
 * server's versionCode in api.config and restores it in finally. Log out and cancellation must
 * finish every open screen and reopen login. The last test checks that the play switches write
 * their preferences as soon as they are toggled.
 */
package com.fenterex.video

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.fenterex.video.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : VideoTestSupport() {
    @Test
    fun versionCheckOffersOnlyANewerVersion() {
        login()
        val settings = start<SettingActivity>()
        assertEquals("设置", settings.text(R.id.video_title))
        assertEquals("Ver1.0", settings.text(R.id.tvVersionNum))
        settings.click(R.id.flCheckVersion)
        waitForToast("当前已是最新版本！")
        // Raising the server's versionCode makes it report a newer version; finally resets it even
        // if an assertion fails.
        api.config["versionCode"] = 2
        try {
            // Cleared so the null check below proves that the newer version shows a dialog and no
            // toast.
            ShadowToast.reset()
            settings.click(R.id.flCheckVersion)
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            assertEquals(null, ShadowToast.getTextOfLatestToast())
        } finally {
            api.config["versionCode"] = 1
        }
    }

    @Test
    fun passwordChangeKeepsToItsRules() {
        val me = login()
        val screen = start<PasswordActivity>()
        // The confirmation defaults to the same text, so only the mismatch case passes a second
        // value.
        fun change(psd: String, again: String = psd) {
            screen.type(R.id.etPsd, psd)
            screen.type(R.id.etPsdAgain, again)
            screen.click(R.id.btnSure)
        }
        // The rules are checked in this order: at least 6 characters, at most 15, no special
        // characters, then the two entries must match.
        change("12345")
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast())
        change("1234567890123456")
        assertEquals("密码不能超过15位", ShadowToast.getTextOfLatestToast())
        change("abc&12345")
        assertEquals("密码不能包含特殊字符", ShadowToast.getTextOfLatestToast())
        change("abc12345", "abc12346")
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        change("abc12345")
        waitForToast("修改成功")
        assertTrue(screen.isFinishing)
        // The new password must be stored both on the server and in the local password entry.
        assertUser(me.userId, "psword", "abc12345")
        assertEquals("abc12345", SpUtil.readString(null, "password"))
    }

    @Test
    fun feedbackTakesTypedText() {
        val screen = start<FeedbackActivity>()
        // Submit stays disabled until text is typed; the counter shows the five typed characters.
        assertFalse(screen.findViewById<TextView>(R.id.tv_submit).isEnabled)
        screen.type(R.id.et_input, "播放很流畅")
        assertEquals("5", screen.text(R.id.tv_input_num))
        assertTrue(screen.findViewById<TextView>(R.id.tv_submit).isEnabled)
        screen.click(R.id.tv_submit)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun logOutAndCancellationCloseEveryScreenForLogin() {
        login()
        val about = start<SettingAboutMe>()
        var settings = start<SettingActivity>()
        settings.click(R.id.llLoginOut)
        // Logging out finishes every open screen, not only settings, and clears the saved
        // password.
        assertTrue(about.isFinishing && settings.isFinishing)
        assertEquals(LoginActivity::class.java.name, next(settings).component!!.className)
        assertEquals("", SpUtil.readString(null, "password"))

        // A known device id is planted so the assertion after cancellation can show it was
        // replaced.
        SpUtil.saveString(null, "getUUID", "old-device-id")
        settings = start()
        settings.click(R.id.fmDeleteAccount)
        dialog().findViewById<View>(R.id.llCancellation).performClick()
        // Cancellation is refused until the confirm box is ticked.
        assertEquals("请勾选确认注销", ShadowToast.getTextOfLatestToast())
        dialog().findViewById<CheckBox>(R.id.cbCancellation).isChecked = true
        dialog().findViewById<View>(R.id.llCancellation).performClick()
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertTrue(settings.isFinishing)
        assertEquals(LoginActivity::class.java.name, next(settings).component!!.className)
        assertNotEquals("old-device-id", SpUtil.readString(null, "getUUID"))
    }

    @Test
    fun aboutUsShowsTheVersionAndItsPages() {
        val about = start<SettingAboutMe>()
        assertEquals("关于我们", about.text(R.id.video_title))
        assertEquals("©Copyright 2024 视频", about.text(R.id.tvName))
        about.click(R.id.flRegisterInfor)
        assertEquals("https://www.service.example/register.html", next(about).getStringExtra("url"))
        about.click(R.id.flFeedBack)
        assertEquals(FeedbackActivity::class.java.name, next(about).component!!.className)
        about.click(R.id.flCheckVersion)
        waitForToast("当前已是最新版本！")
    }

    @Test
    fun privacyAndPlaySettingsDoTheirJobs() {
        val privacy = start<PrivacyActivity>()
        assertEquals("软件声明", privacy.text(R.id.video_title))
        privacy.click(R.id.agreement)
        assertEquals("https://www.vendor.example/register_yu.html", next(privacy).getStringExtra("url"))
        privacy.click(R.id.clPrivate)
        val permissions = start<PermissonSettingActivity>(next(privacy))
        assertTrue(permissions.text(R.id.tvPermissions).contains("相机（拍摄头像）：未允许"))
        privacy.click(R.id.cancellation)
        dialog().findViewById<CheckBox>(R.id.cbCancellation).isChecked = true
        dialog().findViewById<View>(R.id.llCancellation).performClick()
        assertEquals(LoginActivity::class.java.name, next(privacy).component!!.className)

        val play = start<LocalSettingActivity>()
        val autoLoad = play.findViewById<CheckBox>(R.id.cb_auto_load)
        val autoRotate = play.findViewById<CheckBox>(R.id.cb_auto_rotate)
        // Defaults: auto_load is on and auto_rotate is off.
        assertTrue(autoLoad.isChecked && !autoRotate.isChecked)
        autoLoad.isChecked = false
        autoRotate.isChecked = true
        // The fallback values passed here are the opposite of the expected ones, so these asserts
        // pass only if toggling the boxes wrote the values.
        assertFalse(SpUtil.readBoolean(null, "auto_load", true))
        assertTrue(SpUtil.readBoolean(null, "auto_rotate", false))
    }
}
