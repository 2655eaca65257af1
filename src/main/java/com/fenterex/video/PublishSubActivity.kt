/*
 * Collects text and up to nine chosen pictures or videos and checks them with the moderation calls
 * on a background thread. It then uploads the files one at a time and publishes the moment through
 * CommonViewModel. The adapter's data is the list of chosen file paths, and publish copies it so
 * later edits don't change what is sent. A loading dialog spans the whole chain and is hidden on a
 * refused check, a failed upload or the publish answer.
 */
package com.fenterex.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenterex.video.adapter.PicAdapter2
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.BaiduAudioManger
import com.fenterex.video.util.PhotoUtil
import com.fenterex.video.util.ToastUtil
import com.fenterex.video.util.UploadHelper
import java.io.File
import kotlin.concurrent.thread

/** publishes a moment: text and up to 9 pictures or videos, text and pictures checked by the moderation, the files uploaded first */
class PublishSubActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[CommonViewModel::class.java] }
    private val picAdapter = PicAdapter2()

    override fun requestLayoutId() = R.layout.video_activity_publish

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("发布动态")
        findViewById<RecyclerView>(R.id.rvPics).apply {
            layoutManager = GridLayoutManager(this@PublishSubActivity, 3)
            adapter = picAdapter
        }
        picAdapter.setOnItemChildClickListener { _, _, position ->
            picAdapter.data.removeAt(position)
            picAdapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.ivAddPic).setOnClickListener {
            // The limit counts pictures and videos together, because both land in the same adapter
            // list.
            if (picAdapter.data.size >= 9) ToastUtil.show(this, "最多选择9张图片")
            else PhotoUtil.getPhotoLib(this, false, "选择图片需要获取您手机的文件夹读取权限")
        }
        findViewById<View>(R.id.tvAddVideo).setOnClickListener {
            if (picAdapter.data.size >= 9) ToastUtil.show(this, "最多选择9张图片")
            else PhotoUtil.getVideoLib(this, "选择视频需要获取您手机的文件夹读取权限")
        }
        findViewById<View>(R.id.tvPublish).setOnClickListener { publish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoUtil.onActivityResult(requestCode, resultCode, data, this, "")?.let { picAdapter.addData(listOf(it.path)) }
    }

    private fun publish() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        // Empty text is accepted when at least one file is chosen, and no files are needed when
        // there is text.
        if (content.isEmpty() && picAdapter.data.isEmpty()) return ToastUtil.show(this, "请输入内容或选择图片")
        showLoadDialog("正在发布...")
        val pics = ArrayList(picAdapter.data)
        thread {
            val audit = BaiduAudioManger.getInstance()
            // Empty text skips the text check, and .mp4 paths skip the picture check; all stops at
            // the first refusal. For example, text plus two pictures runs three checks when all of
            // them pass.
            val ok = (content.isEmpty() || audit.audioText(content)) && pics.all { it.endsWith(".mp4") || audit.audioPic(File(it)) }
            // Switches back to the main thread, because the dialog and the toast touch views.
            runOnUiThread {
                if (ok) upload(content, pics, ArrayList())
                else {
                    hideLoadDialog()
                    ToastUtil.show(this, "内容含有敏感信息，请修改后重试")
                }
            }
        }
    }

    /** the pictures one after another, then the moment */
    private fun upload(content: String, pics: List<String>, urls: ArrayList<String>) {
        // urls.size is the index of the next file. With three files and two already uploaded,
        // pics[2] goes next; once all three are uploaded, the moment is published.
        if (urls.size == pics.size) return viewModel.publish(content, urls)
        UploadHelper.startUploadPic(File(pics[urls.size]), "moment_", object : UploadHelper.CallBack {
            override fun onSuccess(url: String) {
                urls += url
                upload(content, pics, urls)
            }

            // A failure ends the chain, and the addresses gathered so far are not published.
            override fun onFail(msg: String) {
                hideLoadDialog()
                ToastUtil.show(this@PublishSubActivity, msg)
            }
        })
    }

    override fun observeLiveData() {
        viewModel.publishLiveData.observe(this) {
            hideLoadDialog()
            ToastUtil.show(this, if (it) "发布成功" else "发布失败，请稍后重试")
            if (it) finish()
        }
    }
}
