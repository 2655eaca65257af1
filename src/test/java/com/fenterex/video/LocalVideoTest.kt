/*
 * Drives LocalVideoFragment, the local playlist and the local player against a fake media store.
 * Media is registered under the "media" authority before each test and answers only video queries,
 * with two fixed rows. The fragment sits in a bare FragmentActivity that is built once per test
 * instance. scan() and menu() combine helpers inherited from VideoTestSupport. Results are checked
 * through toasts, list contents and SpUtil entries, which carry over between the two halves of the
 * first test.
 */
package com.fenterex.video

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.fragment.LocalVideoFragment
import com.fenterex.video.util.SpUtil
import com.fenterex.video.view.SimpleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** LocalVideoFragment in a plain host (no screen of the app hosts it), over a device with two videos */
@RunWith(RobolectricTestRunner::class)
class LocalVideoTest : VideoTestSupport() {
    /** the device's media store */
    class Media : ContentProvider() {
        /**
         * Keys are media-store column names; a requested column missing from a row is returned as
         * null.
         */
        private val rows = listOf(mapOf("_id" to 1, "_data" to "/sdcard/DCIM/sea.mp4", "title" to "海边", "_size" to 3145728L, "duration" to 65000L),
            mapOf("_id" to 2, "_data" to "/sdcard/DCIM/cat.mp4", "title" to "猫咪", "_size" to 1048576L, "duration" to 8000L))

        /**
         * Only the external video URI yields rows, always in list order (sea first, then cat). Any
         * other URI gets an empty cursor with the requested columns. A query without a projection
         * fails on projection!!.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { if (uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) rows.forEach { row -> addRow(projection!!.map { row[it] }) } }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        /**
         * insert returns null and delete and update report 0 rows, so nothing the app does changes
         * the two rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Runs before each test, so the fragment's media query resolves to this provider rather than
     * to an empty store.
     */
    @Before
    fun device() = ShadowContentResolver.registerProviderInternal("media", Media())

    /**
     * Built on first use and then reused, so both open() calls in one test replace the fragment
     * inside the same activity.
     */
    private val host by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup() }

    private fun open(): RecyclerView {
        // commitNow creates the fragment's view before returning, so the lookup on the next line
        // finds the list.
        host.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, LocalVideoFragment()).commitNow()
        return host.get().findViewById(R.id.rv_video_list)
    }

    private fun RecyclerView.titles() = items<LocalVideoInfo>().map { it.title }

    /** the scan button, agreeing to the consent dialog */
    private fun scan() {
        host.get().click(R.id.iv_video_load)
        // The consent dialog is told apart from other dialogs by having a btnConfirm view.
        dialogWith(R.id.btnConfirm).findViewById<View>(R.id.btnConfirm).performClick()
    }

    private fun menu(list: RecyclerView, position: Int, action: Int) {
        // Opens the row's more button, then taps the given action in the VideoCommonDialog that
        // appears.
        list.row(position).findViewById<View>(R.id.iv_more).performClick()
        (dialog() as VideoCommonDialog).findViewById<View>(action).performClick()
    }

    @Test
    fun scanAsksConsentAndPermissionThenListsPlaysAndEditsTheVideos() {
        val list = open()
        scan()
        // Reads back the permission request the fragment made. It is granted and its result
        // delivered by hand; the zero-filled array equals PERMISSION_GRANTED for every permission.
        val asked = shadowOf(host.get()).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        host.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast())
        // Titles follow the cursor order of the fake store.
        assertEquals(listOf("海边", "猫咪"), list.titles())
        list.row(1).performClick()
        // Tapping row 1 (cat) starts a screen whose "info" extra carries that video's
        // LocalVideoInfo.
        assertEquals("/sdcard/DCIM/cat.mp4", (next(host.get()).getSerializableExtra("info") as LocalVideoInfo).data)

        menu(list, 1, R.id.tvActionAdd)
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        host.pause().resume()
        assertEquals(1, SpUtil.readSetString(null, "playList").size)
        // The first pin on row 1 moves cat to the top. The second pin on row 1, now sea, restores
        // the original order, which the reopened list below must keep.
        menu(list, 1, R.id.tvActionTop)
        assertEquals(listOf("猫咪", "海边"), list.titles())
        menu(list, 1, R.id.tvActionTop)

        // With auto_load off, the second open() does not scan by itself, so the list shows what
        // was stored earlier.
        SpUtil.saveBoolean(null, "auto_load", false)
        val saved = open()
        // Counts shown dialogs that carry a confirm button; an unchanged count after the tap means
        // no new consent dialog appeared.
        val asks = { ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.btnConfirm) != null } }
        val before = asks()
        host.get().click(R.id.iv_video_load)
        assertEquals("agreed once, a second scan asks no consent", before, asks())
        assertEquals("the pinned order is kept", listOf("海边", "猫咪"), saved.titles())
        // Deleting row 1 (cat) and confirming leaves one title and one entry in the stored
        // videoList.
        menu(saved, 1, R.id.tvActionDelete)
        (dialog() as SimpleDialog).findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("海边"), saved.titles())
        assertEquals(1, SpUtil.readSetString(null, "videoList").size)
    }

    @Test
    fun playListPlaysAndRemovesItsVideosAndThePlayerTurnsWhenAsked() {
        // Playlist entries are stored as JSON strings holding the file path and the title.
        SpUtil.saveSetString(null, "playList", setOf("{\"data\":\"/sdcard/DCIM/cat.mp4\",\"title\":\"猫咪\"}"))
        SpUtil.saveBoolean(null, "auto_rotate", true)
        val screen = start<LocalPlayListActivity>()
        val list = screen.findViewById<RecyclerView>(R.id.rvPlayList)
        assertEquals("猫咪", list.row(0).findViewById<TextView>(R.id.tv_name).text)
        list.row(0).performClick()
        val play = start<LocalVideoPlayActivity>(next(screen))
        // auto_rotate was set to true above, so the player requests sensor-driven orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, play.requestedOrientation)
        // The stored path reaches the ExoPlayer item as a file: URI.
        assertEquals("file:///sdcard/DCIM/cat.mp4", play.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.playerView)
            .player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Removing the only playlist entry empties playList, and row 0 becomes the empty-state
        // row.
        list.row(0).findViewById<View>(R.id.iv_more).performClick()
        (dialog() as SimpleDialog).findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(SpUtil.readSetString(null, "playList").isEmpty())
        assertEquals("播放列表为空", list.row(0).findViewById<TextView>(R.id.tv_empty).text)
    }
}
