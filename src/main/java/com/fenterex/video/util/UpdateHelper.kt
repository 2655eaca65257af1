/*
 * Decides from the user config alone. An update is offered only when the config's version code is
 * strictly higher: 13 against an installed 12 shows the dialog, while 13 against 13 returns false.
 */
package com.fenterex.video.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.galmeto.base.helper.UserInfoManager

object UpdateHelper {
    /** offers the config's newer version (download page in the browser); false: this one is the newest */
    fun startCheck(activity: Activity): Boolean {
        val config = UserInfoManager.getConfig()
        if (config.versionCode <= AppUtil.getVersionCode()) return false
        // With forceUpdate 1 the dialog cannot be cancelled and has no later button.
        val force = config.forceUpdate == 1
        AlertDialog.Builder(activity).setTitle("发现新版本 ${config.versionName}").setMessage(config.updateLog)
            .setCancelable(!force)
            .setPositiveButton("立即更新") { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.downloadUrl))) }
            .apply { if (!force) setNegativeButton("以后再说", null) }
            .show()
        return true
    }
}
