/*
 * Feedback screen whose submit button only shows a success toast and closes the screen; the shown
 * code never reads or sends the typed text. A text watcher on the input keeps a live character
 * counter and enables submit only while the field has text.
 */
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
        // Submit does nothing with the input: it toasts and finishes.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            "提交成功".asToast()
            finish()
        }
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length after each edit, so typing "abc" shows 3.
                findViewById<TextView>(R.id.tv_input_num).text = s?.length.toString()
                findViewById<TextView>(R.id.tv_submit).isEnabled = s?.length!! > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (s != null) {
                    // This sees the text before the edit, so submit is disabled when the field was
                    // empty; afterTextChanged then sets the final enabled state.
                    if (s.isEmpty()) {
                        findViewById<TextView>(R.id.tv_submit).isEnabled = false
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

}
