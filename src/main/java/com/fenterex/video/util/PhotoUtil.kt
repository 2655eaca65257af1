/*
 * The request codes double as permission request codes. When permission is missing, the caller
 * receives a permission result under that code and must start again once it is granted. The crop
 * choice is held in the object between the start call and onActivityResult, so only the latest
 * request's choice counts, for camera and gallery alike.
 */
package com.fenterex.video.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File

/** a photo from the camera or the gallery, optionally cut to a centred square; or a video from the device */
object PhotoUtil {
    const val CAMERA = 7001
    const val GALLERY = 7002
    const val VIDEO = 7003
    private var crop = false

    private fun allowed(activity: Activity, permission: String, code: Int): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
        return false
    }

    fun requestPermissionCamera(activity: Activity, crop: Boolean) {
        this.crop = crop
        if (allowed(activity, Manifest.permission.CAMERA, CAMERA)) activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
    }

    fun getPhotoLib(activity: Activity, crop: Boolean, permissionReason: String) {
        this.crop = crop
        pick(activity, GALLERY, permissionReason)
    }

    fun getVideoLib(activity: Activity, permissionReason: String) = pick(activity, VIDEO, permissionReason)

    private fun pick(activity: Activity, code: Int, permissionReason: String) {
        // Without the storage permission this asks for it, shows the given reason and starts
        // nothing.
        if (!allowed(activity, Manifest.permission.READ_EXTERNAL_STORAGE, code)) return ToastUtil.show(activity, permissionReason)
        val media = if (code == VIDEO) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, media), code)
    }

    /** the picture a camera or gallery result brought, saved as a JPEG in the cache (a video: copied); null for other results */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, name: String): File? {
        if (resultCode != Activity.RESULT_OK) return null
        // The picked video's stream is copied byte for byte; a missing uri or stream gives null.
        if (requestCode == VIDEO) return data?.data?.let { activity.contentResolver.openInputStream(it) }?.use { input ->
            File(activity.cacheDir, "${name}video_${System.currentTimeMillis()}.mp4").also { file -> file.outputStream().use { input.copyTo(it) } }
        }
        var bitmap = when (requestCode) {
            // The capture intent names no output file, so the result is the small bitmap carried
            // in the extras.
            CAMERA -> data?.extras?.get("data") as? Bitmap
            GALLERY -> data?.data?.let { uri -> activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
            else -> null
        } ?: return null
        if (crop) {
            val side = minOf(bitmap.width, bitmap.height)
            // Keeps the centred square: a 640x480 picture gives side 480 at offset (80, 0).
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        }
        val file = File(activity.cacheDir, "${name}photo_${System.currentTimeMillis()}.jpg")
        // JPEG at quality 90; the file name starts with the caller's prefix, followed by the
        // current time in ms.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
