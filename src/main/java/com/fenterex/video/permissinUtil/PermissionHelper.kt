/*
 * The PermissionInterface supplies both the permission list and a request code. The code names the
 * registry entry used to ask the user. It also filters the older onRequestPermissionsResult path,
 * which the host forwards to requestPermissionsResult. Both paths end in exactly one of the
 * interface's success or fail calls.
 */
package com.fenterex.video.permissinUtil

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
        else ask(missing.toTypedArray())
    }

    /** through the activity's result registry: the answer comes back here whichever screen hosts the caller */
    private fun ask(permissions: Array<String>) {
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // The activity must be a ComponentActivity, or this cast throws. Registering on the
        // registry directly, rather than through registerForActivityResult, works at any point in
        // the lifecycle. The entry then stays registered until unregister is called.
        launcher = (activity as ComponentActivity).activityResultRegistry
            .register("permissions" + callback.getPermissionsRequestCode(), ActivityResultContracts.RequestMultiplePermissions()) {
                // The launcher is assigned before launch runs, so it is set by the time the answer
                // arrives.
                launcher?.unregister()
                // An empty result map counts as a failure, the same as any refused permission.
                if (it.isNotEmpty() && it.values.all { granted -> granted }) callback.requestPermissionsSuccess() else callback.requestPermissionsFail()
            }
        launcher.launch(permissions)
    }

    fun requestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != callback.getPermissionsRequestCode()) return
        // An empty grantResults array also reports failure.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.requestPermissionsSuccess()
        else callback.requestPermissionsFail()
    }
}
