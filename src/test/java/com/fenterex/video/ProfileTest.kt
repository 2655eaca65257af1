/*
 * Tests the profile editor SubUserEditActivity against the test server. edit() logs in and waits
 * until the name field shows the account's nickname, which marks the profile as loaded. Each
 * picker row is opened by a click and answered with pick(), and its label is compared with the
 * Constant list entry at the chosen index. Saves are checked through assertUser on the server's
 * stored user, so both the screen and what reached the server are covered.
 */
package com.fenterex.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.NumberPicker
import com.fenterex.video.base.Constant
import com.galmeto.base.helper.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest : VideoTestSupport() {
    private fun edit(): SubUserEditActivity {
        val me = login()
        val screen = start<SubUserEditActivity>()
        // The editor fills its fields asynchronously; clicking pickers before this could have
        // loaded values overwrite the picks.
        waitFor { screen.text(R.id.etName) == me.nickName }
        return screen
    }

    @Test
    fun profileLoadsEveryPickerAndSaves() {
        val screen = edit()
        val me = UserInfoManager.getSubUserInfo()!!.userId
        screen.click(R.id.tvSex)
        // Index 1 of the sex picker is the second option, shown with its field prefix.
        pick(1)
        assertEquals("性别：女", screen.text(R.id.tvSex))
        // Each entry pairs a row with its expected label: field prefix plus item 2 of that row's
        // Constant list.
        mapOf(R.id.tvTag to "标签：${Constant.tagLists[2]}", R.id.tvInterest to "我擅长的运动：${Constant.interestLists[2]}",
            R.id.tvLookFor to "我的意中人：${Constant.lookForLists[2]}", R.id.tvHeight to "身高：${Constant.heightList[2]}",
            R.id.tvWeight to "体重：${Constant.weightList[2]}", R.id.tvMudi to "交友目的：${Constant.purposeLists[2]}",
            R.id.tvQingGan to "情感状态：${Constant.qingganLists[2]}").forEach { (id, shown) ->
            screen.click(id)
            pick(2)
            assertEquals(shown, screen.text(id))
        }
        screen.click(R.id.tvBirthday)
        pick(1990, 5, 20)
        assertEquals("我的生日：1990-05-20", screen.text(R.id.tvBirthday))
        screen.click(R.id.tvAddress)
        // The address picker takes a province index and then a city index within it.
        pick(2, 1)
        assertEquals("河北省 唐山市", screen.text(R.id.tvAddress))
        screen.type(R.id.tvAboutMe, "喜欢旅行和摄影")
        screen.type(R.id.etName, "新的昵称")
        screen.click(R.id.tvOver)
        waitForToast("修改成功")
        // Only these fields are checked on the server; height, weight and the other pickers are
        // checked only on screen.
        mapOf("nickName" to "新的昵称", "aboutMe" to "喜欢旅行和摄影", "sex" to "女", "birthday" to "1990-05-20",
            "address" to "河北省 唐山市", "myTag" to Constant.tagLists[2], "qinggan" to Constant.qingganLists[2])
            .forEach { (field, value) -> assertUser(me, field, value) }
    }

    @Test
    fun nicknameRulesAndModerationRefuseBadNames() {
        val screen = edit()
        val name = screen.text(R.id.etName)
        // The space and the 13-character name are refused locally. The third name is refused by
        // the server's moderation, after which the stored nickname must still be the original.
        screen.type(R.id.etName, "a b")
        screen.click(R.id.tvOver)
        assertEquals("昵称只能使用字母数字中文", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.etName, "一二三四五六七八九十一二三")
        screen.click(R.id.tvOver)
        assertEquals("昵称不能超过12个字哦", ShadowToast.getTextOfLatestToast())
        screen.type(R.id.etName, "赌博达人")
        screen.click(R.id.tvOver)
        waitForToast("您的昵称或自我介绍含有敏感词，请修改后重试")
        assertUser(UserInfoManager.getSubUserInfo()!!.userId, "nickName", name)
    }

    @Test
    fun addressPickerStartsOnTheSavedProvinceEvenTheLast() {
        // The address is set on the logged-in user before the screen opens. Index 33 is the last
        // province, so the picker must start on it rather than on the first.
        login().address = "澳门特别行政区 澳门半岛"
        val screen = start<SubUserEditActivity>()
        screen.click(R.id.tvAddress)
        assertEquals(33, dialog().views(NumberPicker::class.java)[0].value)
    }

    @Test
    fun avatarUploadShowsUnderReview() {
        val me = login()
        // The controller is kept so the activity can later be paused and resumed.
        val controller = org.robolectric.Robolectric.buildActivity(SubUserEditActivity::class.java).setup()
        val screen = controller.get()
        waitFor { screen.text(R.id.etName) == me.nickName }
        screen.click(R.id.tvSex)
        pick(1)
        // Granted beforehand so the photo pick goes straight to the picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.click(R.id.ivEditAvatar)
        dialog().findViewById<View>(R.id.tvPickPhoto).performClick()
        val pick = next(screen)
        val photo = File(screen.cacheDir, "me.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the written PNG as the picker's result for the intent just started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertEquals("头像正在上传.....", ShadowToast.getTextOfLatestToast())
        // The upload is finished once the server holds avatar_new; the avatar then awaits review
        // (isAvatarAudio 0).
        waitFor { user(me.userId)["avatar_new"] != null }
        assertUser(me.userId, "isAvatarAudio", 0)
        // After resume the screen shows the review state, while the unsaved sex pick from before
        // the upload stays on screen.
        controller.pause().resume()
        waitFor { screen.text(R.id.tvState) == "正在审核" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvState).visibility)
        assertEquals("the unsaved pick stays", "性别：女", screen.text(R.id.tvSex))
    }
}
