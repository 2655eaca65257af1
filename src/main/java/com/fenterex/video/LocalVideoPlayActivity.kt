/*
 * Plays one video with ExoPlayer and loops it. The source is either a LocalVideoInfo whose data is
 * a local file path or a plain url string, each passed as an Intent extra by one of the two start
 * functions. The player is built in setViewData, paused in onPause and released in onDestroy.
 */
package com.fenterex.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.bean.LocalVideoInfo
import com.fenterex.video.util.SpUtil
import com.fenterex.video.util.ToastUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File

/** plays one video, from an address or a local file; turns with the device when "auto_rotate" is set */
class LocalVideoPlayActivity : BaseActivity() {
    private var player: ExoPlayer? = null

    override fun requestLayoutId() = R.layout.video_activity_play

    override fun setViewData(savedInstanceState: Bundle?) {
        requestedOrientation = if (SpUtil.readBoolean(this, "auto_rotate", false)) ActivityInfo.SCREEN_ORIENTATION_SENSOR
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val info = intent.getSerializableExtra("info") as LocalVideoInfo?
        val uri = info?.data?.let { Uri.fromFile(File(it)) } ?: intent.getStringExtra("url")?.let(Uri::parse)
        if (uri == null) {
            ToastUtil.show(this, "视频地址无效")
            finish()
            return
        }
        info?.title?.let { setTitle(it) }
        player = ExoPlayer.Builder(this).build().apply {
            // REPEAT_MODE_ONE restarts the same item when it ends, so the video loops until the
            // screen is left.
            repeatMode = Player.REPEAT_MODE_ONE
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            play()
        }
        findViewById<PlayerView>(R.id.playerView).player = player
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // release frees the player's resources, and the player must not be used afterwards.
        player?.release()
    }

    companion object {
        fun start(activity: Activity, url: String?) =
            activity.startActivity(Intent(activity, LocalVideoPlayActivity::class.java).putExtra("url", url))

        fun start(activity: Activity, info: LocalVideoInfo) =
            activity.startActivity(Intent(activity, LocalVideoPlayActivity::class.java).putExtra("info", info))
    }
}
