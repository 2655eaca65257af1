/*
 * Collects a URL plus placeholder and error resources, then hands them to Glide for an ImageView,
 * either plain or cropped to a circle.
 */
package com.fenterex.video.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor(private val context: Context?) {
    private var url: String? = null
    private var placeHolder = 0
    private var error = 0

    fun url(url: String?) = apply { this.url = url }

    fun placeHolder(id: Int) = apply { placeHolder = id }

    fun error(id: Int) = apply { error = id }

    fun into(view: ImageView) {
        request(view).into(view)
    }

    fun intoRound(view: ImageView) {
        request(view).circleCrop().into(view)
    }

    /**
     * A null context falls back to the target view's own context.
     */
    private fun request(view: ImageView) = Glide.with(context ?: view.context).load(url).placeholder(placeHolder).error(error)

    companion object {
        fun with(context: Context?) = ImageLoader(context)
    }
}
