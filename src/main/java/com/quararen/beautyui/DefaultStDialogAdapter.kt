/*
 * Builds the panel in code, with one slider per strength in BeautifyManager. Moving a slider
 * changes the shared value at once, and lifting the finger saves both values.
 */
package com.quararen.beautyui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.StDialogAdapter
import com.quararen.idialog.BaseDialogFragment

/** 默认的美颜面板：美白、磨皮两个滑杆。这里没有贴纸素材，所以没有贴纸面板。 */
class DefaultStDialogAdapter : StDialogAdapter {
    override fun getBeautyDialog(): BaseDialogFragment = BeautyDialog()

    override fun getBeautyStick(): BaseDialogFragment? = null

    class BeautyDialog : BaseDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val root = LinearLayout(requireContext())
            root.orientation = LinearLayout.VERTICAL
            // 16dp of padding; at density 3 that is 48px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            root.setPadding(padding, padding, padding, padding)
            addSlider(root, "美白", BeautifyManager.whiten) { BeautifyManager.whiten = it }
            addSlider(root, "磨皮", BeautifyManager.smooth) { BeautifyManager.smooth = it }
            return root
        }

        override fun onStart() {
            super.onStart()
            // The dialog's window exists by onStart, so its width is widened to the screen here.
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private fun addSlider(root: LinearLayout, label: String, value: Float, onChange: (Float) -> Unit) {
            root.addView(TextView(root.context).apply { text = label })
            root.addView(SeekBar(root.context).apply {
                max = 100
                // Progress is set before the listener is attached, so the initial value fires no
                // change. A value of 0.3 shows as 30, and 0.305 truncates to 30.
                progress = (value * 100).toInt()
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // Every change, whether by the user or by code, maps 0..100 onto 0..1:
                    // progress 45 sets 0.45.
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = onChange(progress / 100f)
                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    // Saving on release writes once per drag rather than on every step.
                    override fun onStopTrackingTouch(seekBar: SeekBar) = BeautifyManager.saveBeautifyParams()
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
