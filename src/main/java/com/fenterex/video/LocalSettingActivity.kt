/*
 * Playback settings screen with two checkboxes persisted through SpUtil. "auto_load" defaults to
 * true and "auto_rotate" defaults to false. Every toggle is written back immediately under the
 * same key.
 */
package com.fenterex.video

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.fenterex.video.base.BaseActivity
import com.fenterex.video.util.SpUtil

class LocalSettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    override fun requestLayoutId() = R.layout.activity_local_setting

    override fun initView(contentView: View) {}

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("播放设置")
        // The listeners are attached before the stored values are applied. If a restored value
        // differs from the layout's initial state, onCheckedChanged fires and saves that same
        // value again.
        findViewById<CheckBox>(R.id.cb_auto_load).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_auto_rotate).setOnCheckedChangeListener(this)
        findViewById<CheckBox>(R.id.cb_auto_load).isChecked = SpUtil.readBoolean(this, "auto_load", true)
        findViewById<CheckBox>(R.id.cb_auto_rotate).isChecked = SpUtil.readBoolean(this, "auto_rotate", false)
    }

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Both checkboxes share this listener, and the view id selects the preference key.
        when (view.id) {
            R.id.cb_auto_load -> {
                SpUtil.saveBoolean(this, "auto_load", isChecked)
            }
            R.id.cb_auto_rotate -> {
                SpUtil.saveBoolean(this, "auto_rotate", isChecked)
            }
        }
    }

}
