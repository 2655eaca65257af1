/*
 * Tests of the settings dialog. settings logs in with a phone or as a guest, starts a main screen,
 * shows the dialog under the tag "settings" and returns its view. Each test taps one row and then
 * checks the toast, the activity that was started, or the effect on the server as seen in app
 * state or through a direct API call. confirm presses the positive button of the latest
 * AlertDialog, which the cancel-account and logout rows need.
 */
package com.ralsatra.qingxin.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.YueXiaAppContext
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper
import com.ralsatra.qingxin.ui.YueXiaLoginSelectActivity
import com.ralsatra.qingxin.ui.YueXiaMainActivity
import com.ralsatra.qingxin.ui.YueXiaWebViewActivity
import com.ralsatra.qingxin.ui.dialog.YueXiaBindPhoneDialogFragment
import com.ralsatra.qingxin.vchat.YueXiaPriceActivity
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.webkit.WebView
import android.widget.RadioGroup
import java.time.Duration

/** The settings dialog, shown over the main screen after a login. */
@RunWith(RobolectricTestRunner::class)
class YueXiaSettingDialogFragmentTest : ChatAppTest() {
    /**
     * Replaced on every call to settings, so it always points at the newest main screen.
     */
    private lateinit var host: YueXiaMainActivity

    /**
     * A null phone logs in as a guest.
     */
    private fun settings(phone: String? = "13900000000"): View {
        login(phone)
        // The activity type is inferred from host's declared type.
        host = start()
        YueXiaSettingDialogFragment().show(host.supportFragmentManager, "settings")
        // Runs the show transaction so findFragmentByTag can find the fragment.
        idle()
        return (host.supportFragmentManager.findFragmentByTag("settings") as YueXiaSettingDialogFragment).requireView()
    }

    /**
     * Uses the most recent dialog, so it must be called right after the row that opens the
     * confirmation.
     */
    private fun confirm() = click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    @Test
    fun clearCache() {
        click(settings().findViewById(R.id.ll_clear_cache))
        // The done toast appears only after a second of main-thread time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("清理完成!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyAndAgreementPagesWithTitleAndBack() {
        val view = settings()
        click(view.findViewById(R.id.ll_pro))
        // Consuming the agreement intent here means the next read gets the privacy intent.
        assertEquals("用户协议", shadowOf(host).nextStartedActivity.getBundleExtra("URL_INFO")!!.getString("TITLE"))
        click(view.findViewById(R.id.ll_private))
        val web = start<YueXiaWebViewActivity>(shadowOf(host).nextStartedActivity)
        val title = web.findViewById<YueXiaXTemplateTitle>(R.id.title_layout)
        assertEquals(View.VISIBLE, title.visibility)
        assertTrue(views(title).any { it is android.widget.TextView && it.text == "隐私政策" })
        // The URL comes from the page's only WebView, as recorded by the shadow.
        val url = shadowOf(views(web.window.decorView).filterIsInstance<WebView>().single()).lastLoadedUrl
        assertEquals(server.url() + "chat/page/privacy", url)
        // Fetches the same URL directly, checking that the server serves a page with the privacy
        // title.
        assertTrue(String(java.net.URL(url).readBytes()).contains("<title>隐私政策</title>"))
        // The title's first child works as the back button and closes the page.
        click(title.getChildAt(0))
        assertTrue(web.isFinishing)
    }

    @Test
    fun callPriceOnlyForAVerifiedWoman() {
        // The default phone's user does not see the price row.
        assertEquals(View.GONE, settings().findViewById<View>(R.id.ll_price).visibility)
        // Logs in again as 13800000001, which replaces host; this user sees the row.
        val view = settings("13800000001")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_price).visibility)
        click(view.findViewById(R.id.ll_price))
        val price = start<YueXiaPriceActivity>(shadowOf(host).nextStartedActivity)
        // The radio button ids are the prices themselves, so id 30 checked means the current price
        // is 30.
        until("the current price") { price.findViewById<RadioGroup>(R.id.rg_price).checkedRadioButtonId == 30 }
        price.findViewById<RadioGroup>(R.id.rg_price).check(50)
        click(price.findViewById(R.id.tv_save))
        until("the save") { price.isFinishing }
        // Reloads the profile from the server, so the new price is read from the server and not
        // from the screen.
        YueXiaAppContext.getInstance().loadMyInfo {}
        until("the new price") { YueXiaAppContext.getInstance().publicUser.price == 50 }
    }

    @Test
    fun bindPhoneThenAlreadyBound() {
        // A guest has no phone, so the safety row opens the phone-binding dialog.
        val view = settings(null)
        click(view.findViewById(R.id.ll_safety))
        val bind = host.supportFragmentManager.fragments.filterIsInstance<YueXiaBindPhoneDialogFragment>().single().requireView()
        bind.findViewById<EditText>(R.id.et_phone).setText("13700000000")
        click(bind.findViewById(R.id.tv_send_code))
        bind.findViewById<EditText>(R.id.et_code).setText(smsCode("13700000000"))
        click(bind.findViewById(R.id.tv_bind))
        // The binding counts as done once the stored phone changes to the new number.
        until("the binding") { YueXiaAppContext.getInstance().privateInfoModel.mobile == "13700000000" }
        // A second tap must now refuse, because a phone is bound.
        click(view.findViewById(R.id.ll_safety))
        assertEquals("已经绑定手机号！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelAccount() {
        val view = settings()
        // Read before cancelling, because cancelling clears the login state.
        val uid = YueXiaAppContext.getInstance().loginUid
        val token = YueXiaAppContext.getInstance().token
        click(view.findViewById(R.id.ll_zhuxiao))
        confirm()
        // The host finishing shows that the server accepted the cancellation.
        until("the cancellation") { host.isFinishing }
        assertEquals(YueXiaLoginSelectActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(YueXiaAppContext.getInstance().loginUid)
        var error = 0
        // Uses the old uid and token after cancelling, to check that the server now refuses them.
        YueXiaApiProtoHelper.sendACGetUserPrivateInfoReq(host, uid, token, object : YueXiaApiProtoHelper.ACGetUserPrivateInfoReqCallback {
            override fun onError(code: Int, msg: String) { error = code }
            override fun onResponse(info: com.ralsatra.qingxin.proto.model.YueXiaACUserPrivateInfoModel) {}
        })
        // The server answers 401 for the cancelled account.
        until("the refusal") { error == 401 }
    }

    @Test
    fun logOutBackToTheLoginSelectScreen() {
        val view = settings()
        click(view.findViewById(R.id.tv_logout))
        confirm()
        // Asserted right after confirm, with no wait, so logout finishes the host on the main
        // thread at once.
        assertTrue(host.isFinishing)
        assertEquals(YueXiaLoginSelectActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(YueXiaAppContext.getInstance().token)
        // Logout clears both the token and the private profile.
        assertNull(YueXiaAppContext.getInstance().privateInfoModel)
    }
}
