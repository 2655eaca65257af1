package com.fenterex.video.permissinUtil

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

interface PermissionInterface {
    fun getPermissionsRequestCode(): Int

    fun getPermissions(): Array<String>

    fun requestPermissionsSuccess()

    fun requestPermissionsFail()
}

/** success at once when every permission is granted, else asks for the missing ones and reports the answer */
class PermissionHelper(private val activity: Activity, private val callback: PermissionInterface) {
    fun requestPermissions() {
        val missing = callback.getPermissions().filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) callback.requestPermissionsSuccess()
        else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), callback.getPermissionsRequestCode())
    }

    fun requestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != callback.getPermissionsRequestCode()) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.requestPermissionsSuccess()
        else callback.requestPermissionsFail()
    }
}
