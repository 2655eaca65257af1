package com.fenterex.video

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.asToast

class FeedbackActivity : BaseActivity() {

    override fun requestLayoutId() = R.layout.activity_feedback

    override fun initView(contentView: View) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("反馈")
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            "提交成功".asToast()
            finish()
        }
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextView>(R.id.tv_input_num).text = p0?.length.toString()
                findViewById<TextView>(R.id.tv_submit).isEnabled = p0?.length!! > 0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null) {
                    if (p0.isEmpty()) {
                        findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    }
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

}
