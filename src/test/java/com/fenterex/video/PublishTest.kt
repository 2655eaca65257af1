/*
 * Covers publishing a moment and then the permission and web screens. After login, choose() clicks
 * a picker button, writes a small file into the cache and returns it as the picked result. The
 * attachment list and moderation are then checked before a successful publish. The stored moment
 * is read from the server's api.moments and must also appear in the home grid of MainActivity.
 */
package com.fenterex.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.bean.MomentVideo
import com.fenterex.video.fragment.HomeFragmentSub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishTest : VideoTestSupport() {
    @Test
    fun picturesOrAVideoWithTextPublishAndShowInTheGrid() {
        val me = login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = start<PublishSubActivity>()
        val pics = screen.findViewById<RecyclerView>(R.id.rvPics)
        // Each choice answers the activity started by the button click, so calls must stay one
        // click per result.
        fun choose(button: Int, name: String, write: (File) -> Any) {
            screen.click(button)
            val file = File(screen.cacheDir, name).also { write(it) }
            shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        val picture = { file: File -> file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        choose(R.id.ivAddPic, "a.png", picture)
        choose(R.id.ivAddPic, "b.png", picture)
        // 64 bytes are enough for a file ending in .mp4; only the name and path are checked later.
        choose(R.id.tvAddVideo, "clip.mp4") { it.writeBytes(ByteArray(64) { i -> i.toByte() }) }
        assertEquals(3, pics.items<String>().size)
        // Removing the first picture leaves the second picture and the video, with the video last.
        pics.row(0).findViewById<View>(R.id.ivClose).performClick()
        assertEquals(2, pics.items<String>().size)
        assertTrue(pics.items<String>()[1].endsWith(".mp4"))
        screen.type(R.id.etContent, "周末&赌博")
        screen.click(R.id.tvPublish)
        // The text with the moderated word is refused by the server; the moment is only stored
        // after the clean text below.
        waitForToast("内容含有敏感信息，请修改后重试")
        screen.type(R.id.etContent, "周末去看海")
        screen.click(R.id.tvPublish)
        waitForToast("发布成功")
        assertTrue(screen.isFinishing)
        val moment = api.moments[0]
        assertEquals(listOf(me.userId, "周末去看海"), listOf(moment["userId"], moment["msg"]))
        // The video upload yields a .jpg cover next to the .mp4 URL.
        assertTrue((moment["cover"] as String).endsWith(".jpg") && (moment["videoUrl"] as String).endsWith(".mp4"))

        val main = start<MainActivity>()
        main.click(R.id.llHome)
        val grid = main.page<HomeFragmentSub>().findViewById<RecyclerView>(R.id.recycler_view)
        // The grid is ready once it holds 18 items; itemType 0 marks the entries that show a
        // moment's text.
        waitFor { grid.adapter?.itemCount == 18 }
        val shown = grid.items<MomentVideo>().indexOfFirst { it.itemType == 0 }
        assertEquals("周末去看海", grid.row(shown).findViewById<TextView>(R.id.tvAnchorLocation).text)
    }

    @Test
    fun permissionScreenShowsStatesAndOpensTheSystemPageAndWebPagesLoad() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val permissions = start<PermissonSettingActivity>()
        assertTrue(permissions.text(R.id.tvPermissions).startsWith("相机（拍摄头像）：已允许"))
        permissions.click(R.id.tvOpenSetting)
        val settings = next(permissions)
        // Open settings must target this app's details page through a package: data URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.fenterex.video", settings.action to settings.dataString)

        // The static start helper launches the web screen from any context with a URL and a title.
        WebSubActivity.start(permissions, "https://www.service.example/register.html", "用户协议")
        val web = start<WebSubActivity>(next(permissions))
        assertEquals("用户协议", web.text(R.id.video_title))
        assertEquals("https://www.service.example/register.html", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
