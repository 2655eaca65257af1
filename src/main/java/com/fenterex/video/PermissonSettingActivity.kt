/*
 * Shows whether the camera and storage permissions are granted and opens the system page for this
 * app, where the user can change them. The state text is rebuilt in onResume, so it is current
 * again when the user comes back from that page.
 */
package com.fenterex.video

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenterex.video.base.BaseActivity

class PermissonSettingActivity : BaseActivity() {
    override fun requestLayoutId() = R.layout.video_activity_permission

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("权限设置")
        findViewById<TextView>(R.id.tvOpenSetting).setOnClickListener {
            // package: followed by this app's package name selects this app's details page.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
    }

    override fun onResume() {
        super.onResume()
        fun state(permission: String) = if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) "已允许" else "未允许"
        findViewById<TextView>(R.id.tvPermissions).text =
            "相机（拍摄头像）：${state(Manifest.permission.CAMERA)}\n\n存储（选择图片、导入本地视频）：${state(Manifest.permission.READ_EXTERNAL_STORAGE)}"
    }
}
