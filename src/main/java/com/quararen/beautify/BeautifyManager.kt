/*
 * Holds the beauty config and two strengths shared across screens. init reads the saved strengths,
 * using the current values as defaults, so 0.3 and 0.5 apply until something is saved.
 */
package com.quararen.beautify

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/** 美颜参数（美白、磨皮，0 到 1），启动时读出，saveBeautifyParams 时存下 */
object BeautifyManager {
    var config: BeautyConfig? = null
        private set
    private var prefs: SharedPreferences? = null
    var whiten = 0.3f
    var smooth = 0.5f

    fun init(application: Application, config: BeautyConfig) {
        this.config = config
        prefs = application.getSharedPreferences("beautify", Context.MODE_PRIVATE).also {
            whiten = it.getFloat("whiten", whiten)
            smooth = it.getFloat("smooth", smooth)
        }
    }

    fun saveBeautifyParams() {
        // Before init there are no preferences, so this does nothing.
        prefs?.edit()?.putFloat("whiten", whiten)?.putFloat("smooth", smooth)?.apply()
    }

    fun dettachCameraDisplay() {
    }
}
