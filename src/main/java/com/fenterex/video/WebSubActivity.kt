/*
 * Shows a page in a WebView with JavaScript turned on, taking the address and the title from the
 * extras that start sets.
 */
package com.fenterex.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenterex.video.base.BaseActivity

class WebSubActivity : BaseActivity() {
    override fun requestLayoutId() = R.layout.video_activity_web

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("title") ?: "")
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebSubActivity::class.java).putExtra("url", url).putExtra("title", title)
            // Starting an activity from a context that is not an Activity needs NEW_TASK, or the
            // system refuses the start.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
