/*
 * Reads the whole file into memory on a new thread and sends it as the raw body of the upload
 * call; a null answer from api becomes onFail.
 */
package com.fenterex.video.util

import android.os.Handler
import android.os.Looper
import com.galmeto.base.helper.UserInfoManager
import java.io.File
import kotlin.concurrent.thread

object UploadHelper {
    interface CallBack {
        fun onSuccess(url: String) {}

        fun onFail(msg: String) {}
    }

    /** stores the file on the server as prefix + its name; the callback gets its address on the main thread */
    fun startUploadPic(file: File, prefix: String, cb: CallBack) {
        // A missing user gives a null userId, which is sent as an empty value. Because a body is
        // given, both params travel in the query.
        val params = mapOf("userId" to UserInfoManager.getSubUserInfo()?.userId, "name" to prefix + file.name)
        thread {
            val url = HttpHelper.getInstance().api<String>("upload", params, String::class.java, file.readBytes())
            Handler(Looper.getMainLooper()).post { if (url != null) cb.onSuccess(url) else cb.onFail("上传失败") }
        }
    }
}
