/*
 * Lets the user pick a report reason and add free text. The report is sent with the reported user
 * id, the video id and the type, all taken from the extras that startActivity sets. The reason
 * label and the text are joined into one content string, and the screen closes only after the
 * server accepts the report.
 */
package com.fenterex.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.ToastUtil

class ReportActivity : BaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[CommonViewModel::class.java] }

    override fun requestLayoutId() = R.layout.video_activity_report

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("举报")
        findViewById<android.view.View>(R.id.tvReportSubmit).setOnClickListener {
            val reason = findViewById<RadioGroup>(R.id.rgReason).checkedRadioButtonId
            // NO_ID means no radio button is checked, so the submit stops here with a toast.
            if (reason == android.view.View.NO_ID) return@setOnClickListener ToastUtil.show(this, "请选择举报原因")
            // Sends the checked button's own label, then a colon, then the typed text, which may
            // be empty.
            val text = findViewById<RadioButton>(reason).text.toString() + "：" + findViewById<EditText>(R.id.etReport).text
            viewModel.report(intent.getStringExtra("userId"), intent.getStringExtra("videoId"), intent.getStringExtra("type") ?: "", text)
        }
    }

    override fun observeLiveData() {
        viewModel.reportLiveData.observe(this) {
            ToastUtil.show(this, if (it) "举报成功，我们会尽快处理" else "举报失败，请稍后重试")
            if (it) finish()
        }
    }

    companion object {
        fun startActivity(context: Context, userId: String?, videoId: String?, type: String) = context.startActivity(
            Intent(context, ReportActivity::class.java).putExtra("userId", userId).putExtra("videoId", videoId).putExtra("type", type)
        )
    }
}
