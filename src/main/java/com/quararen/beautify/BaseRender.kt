/*
 * Defines the contract for a camera beauty renderer that follows an Android lifecycle. Subclasses
 * implement the camera, dialog, capture and preview operations. The annotated lifecycle callbacks
 * forward pause, resume and destroy to those operations. Camera frames reach callers through
 * listener, and captured images reach them through takePicCall.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLSurfaceView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class BaseRender(
    context: Context,
    glSurfaceView: GLSurfaceView
) : LifecycleObserver {

    var context: Context? = context

    var localGLSurfaceView: GLSurfaceView? = glSurfaceView

    /**
     * Takes two byte buffers plus the frame width and height. STRender passes the NV21 bytes first
     * and the original camera bytes second.
     */
    var listener: ((ByteArray?, ByteArray?, width: Int, height: Int) -> Unit?)? = null

    abstract fun initRender()

    abstract fun switchCamera()

    abstract fun openBeautyDialog(fragmentManager: FragmentManager)

    abstract fun openStickDialog(fragmentManager: FragmentManager)

    abstract fun closeBeautyDialog()

    abstract fun closeStickDialog()

    abstract fun setMirror(isMirror: Boolean)

    abstract fun renderPause()

    abstract fun renderResume()

    abstract fun renderDestroy()

    abstract fun takeOnePic()

    var takePicCall:((bitmap:Bitmap)->Unit?)? = null

    abstract fun setNeedPush(needPush: Boolean)

    abstract fun setShowOriginal(isShow: Boolean)

    abstract fun changeSize(currentPreview: Int)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        renderPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        renderResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cleared before renderDestroy so that no frame reaching the renderer during teardown is
        // forwarded to the old listener.
        this.listener = null
        renderDestroy()
    }
}
