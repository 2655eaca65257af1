/*
 * Checks the profile screen, with a login done before each test. open starts the screen and waits
 * until the nickname has loaded. Every edit is checked by opening a fresh screen, so a value only
 * passes if it went through the server. Edits come in through three kinds of UI: picker dialogs
 * confirmed in place, separate edit, choice or avatar screens started from the captured intent,
 * and a sheet for gender. saved waits for the success toast after each one.
 */
package com.ralsatra.qingxin.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsatra.qingxin.ChatAppTest
import com.ralsatra.qingxin.R
import com.ralsatra.qingxin.YueXiaAppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.net.URL
import java.util.Calendar

/** My profile, started directly: each edit is saved on the server and shown after a reload. */
@RunWith(RobolectricTestRunner::class)
class YueXiaMyInfoDetailActivityTest : ChatAppTest() {
    @Before
    fun logIn() {
        login()
    }

    private fun open(): YueXiaMyInfoDetailActivity {
        val screen = start<YueXiaMyInfoDetailActivity>()
        // An empty nickname means the profile has not loaded yet, so every read made after open
        // sees data from the server.
        until("the profile") { screen.findViewById<TextView>(R.id.tv_userNick).text.isNotEmpty() }
        return screen
    }

    private fun text(screen: YueXiaMyInfoDetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun saved(screen: YueXiaMyInfoDetailActivity) {
        until("the save") { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The toast is reset so the next saved waits for a new toast instead of matching this one.
        ShadowToast.reset()
    }

    /** picks value in the latest picker dialog and confirms */
    private fun pick(screen: YueXiaMyInfoDetailActivity, row: Int, value: String) {
        click(screen.findViewById(row))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = views(dialog.window!!.decorView).filterIsInstance<NumberPicker>().single()
        // The picker's value is the index of the label, so value must be one of the wheel's
        // labels, such as 175CM.
        picker.value = picker.displayedValues.indexOf(value)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        saved(screen)
    }

    @Test
    fun loadsMyProfileFromTheServer() {
        val screen = open()
        val uid = YueXiaAppContext.getInstance().loginUid
        assertEquals("用户$uid", text(screen, R.id.tv_userNick))
        // A height that was never set shows as empty. The mobile is the phone that the default
        // login uses.
        assertEquals("", text(screen, R.id.tv_height))
        assertEquals("13900000000", YueXiaAppContext.getInstance().privateInfoModel.mobile)
    }

    @Test
    fun editsNicknameAndSignature() {
        val screen = open()
        click(screen.findViewById(R.id.ll_name))
        val nick = start<YueXiaEditInfoActivity>(shadowOf(screen).nextStartedActivity)
        nick.findViewById<EditText>(R.id.et_content).setText("小林")
        click(nick.findViewById(R.id.tv_save))
        // The nickname screen saves on its own and finishes, with no result handed back.
        until("the nickname save") { nick.isFinishing }
        val back = open()
        assertEquals("小林", text(back, R.id.tv_userNick))
        click(back.findViewById(R.id.ll_signature))
        val sign = start<YueXiaEditInfoActivity>(shadowOf(back).nextStartedActivity)
        sign.findViewById<EditText>(R.id.et_content).setText("今天也要开心")
        click(sign.findViewById(R.id.tv_save))
        // The signature screen returns its text instead. Robolectric does not route that result,
        // so the test hands it to the profile screen, which then saves it and shows the toast.
        shadowOf(back).receiveResult(shadowOf(back).nextStartedActivity, shadowOf(sign).resultCode, shadowOf(sign).resultIntent)
        saved(back)
        val reloaded = open()
        assertEquals("小林", text(reloaded, R.id.tv_userNick))
        assertEquals("今天也要开心", text(reloaded, R.id.tv_signature))
    }

    @Test
    fun choosesACareer() {
        val screen = open()
        click(screen.findViewById(R.id.ll_career))
        val request = shadowOf(screen).nextStartedActivityForResult
        val careers = start<YueXiaCareerChoiceActivity>(request.intent)
        val list = careers.findViewById<RecyclerView>(R.id.rv_career)
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // first measured and laid out on a 1080×1920 area.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        click(list.findViewHolderForAdapterPosition(3)!!.itemView)
        // The career screen answers with result code 222, and the profile screen accepts that
        // code. Row 3 is 程序员.
        assertEquals(222, shadowOf(careers).resultCode)
        shadowOf(screen).receiveResult(request.intent, 222, shadowOf(careers).resultIntent)
        saved(screen)
        assertEquals("程序员", text(open(), R.id.tv_career))
    }

    @Test
    fun heightAndWeightKeepTheirUnits() {
        val screen = open()
        pick(screen, R.id.ll_height, "175CM")
        pick(screen, R.id.ll_weight, "60KG")
        val reloaded = open()
        assertEquals("175CM", text(reloaded, R.id.tv_height))
        assertEquals("60KG", text(reloaded, R.id.tv_weight))
        // The label keeps its unit, 175CM, while the stored height is the bare number, 175.
        assertEquals("175", YueXiaAppContext.getInstance().privateInfoModel.height)
    }

    @Test
    fun signAndCity() {
        val screen = open()
        pick(screen, R.id.ll_sign, "狮子座")
        pick(screen, R.id.ll_city, "杭州")
        val reloaded = open()
        assertEquals("狮子座", text(reloaded, R.id.tv_sign))
        assertEquals("杭州", text(reloaded, R.id.tv_city))
    }

    @Test
    fun birthdayWithinTheAllowedAges() {
        val screen = open()
        click(screen.findViewById(R.id.ll_birthday))
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val (year, month, day) = views(picker).filterIsInstance<NumberPicker>()
        // Only ages of 18 or more can be picked: the newest year on the wheel is the current year
        // minus 18.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, year.maxValue)
        year.value = 2000
        month.value = 5
        // Month values start at 1 here: 5 and 6 read back zero-padded as 05 and 06.
        day.value = 6
        click(views(picker).filterIsInstance<TextView>().first { it.text == "确定" })
        saved(screen)
        assertEquals("2000-05-06", text(open(), R.id.tv_birthday))
    }

    @Test
    fun gender() {
        val screen = open()
        assertEquals("女", text(screen, R.id.tv_sex))
        click(screen.findViewById(R.id.ll_sex))
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        click(views(sheet.window!!.decorView).filterIsInstance<TextView>().first { it.text == "男" })
        // Choosing 男 sets the shared public user's gender to 1. Before this the label read 女.
        until("the gender") { YueXiaAppContext.getInstance().publicUser.gender == 1 }
        assertEquals("男", text(open(), R.id.tv_sex))
    }

    @Test
    fun avatarFromTheAlbum() {
        val screen = open()
        click(screen.findViewById(R.id.rl_userHead))
        val select = start<YueXiaSelectAvatarActivity>(shadowOf(screen).nextStartedActivity)
        click(select.findViewById(R.id.btn_avator_from_album))
        val pick = shadowOf(select).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = Uri.parse("content://media/external/images/1")
        shadowOf(select.contentResolver).registerInputStream(image, ByteArrayInputStream(ByteArray(64)))
        shadowOf(select).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(image))
        // The select screen finishes once the upload is done. By then the profile screen has set
        // isPerformEventBus, and the avatar URL points at the test server's chat/avatar path and
        // serves bytes.
        until("the upload") { select.isFinishing }
        assertTrue(screen.isPerformEventBus)
        val url = YueXiaAppContext.getInstance().publicUser.avatarUrl
        assertTrue(url.startsWith(server.url() + "chat/avatar"))
        assertTrue(URL(url).readBytes().isNotEmpty())
    }

    @Test
    fun coinLabelsShowTheirOwnTasks() {
        val screen = open()
        // Each coin label shows the amount for its own task: city 10, career 20, height 5, weight
        // 6, signature 15.
        assertEquals("可领取10赠币", text(screen, R.id.tv_city_coin))
        assertEquals("可领取20赠币", text(screen, R.id.tv_career_coin))
        assertEquals("可领取5赠币", text(screen, R.id.tv_height_coin))
        assertEquals("可领取6赠币", text(screen, R.id.tv_weight_coin))
        assertEquals("可领取15赠币", text(screen, R.id.tv_signature_coin))
        pick(screen, R.id.ll_city, "上海")
        // Saving the city switches its label from 可领取 to 已领取 on the same screen, without reopening
        // it.
        until("the reload") { text(screen, R.id.tv_city_coin) == "已领取10赠币" }
    }
}
