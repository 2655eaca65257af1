/*
 * Creates an STRender for the given surface view and dialog adapter, returned as BaseRender.
 */
package com.quararen.beautify

import android.content.Context
import android.opengl.GLSurfaceView

object BeautyRenderFactory {
    fun createStRender(context: Context, glSurfaceView: GLSurfaceView, dialogAdapter: StDialogAdapter): BaseRender =
        STRender(context, glSurfaceView, dialogAdapter)
}
