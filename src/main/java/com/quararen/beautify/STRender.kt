/*
 * Adapts a SenseTime camera display to BaseRender. initRender builds the display and
 * accelerometer, registers this object for render callbacks, attaches mHandler, and enables only
 * beautify. Each frame arrives in onDrawFrame, which hands the raw camera bytes to listener while
 * pushing is enabled. Messages posted to mHandler turn captured pixel buffers into bitmaps for
 * takePicCall and drive the face overlay. Every display call is null-safe, so nothing takes effect
 * before initRender runs.
 */
package com.quararen.beautify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.fragment.app.FragmentManager

import com.quararen.idialog.BaseDialogFragment

import java.nio.ByteBuffer

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.display.ChangePreviewSizeListener
import sensetime.senseme.com.effects.utils.Accelerometer

class STRender(
    context: Context, glSurfaceView: GLSurfaceView,
    dialogAdapter: StDialogAdapter
) :
    BaseRender(context, glSurfaceView),
    CameraDisplayDoubleInputMultithread.OnRendererStatusListener {

    private var beautySettingsDialog: BaseDialogFragment? = null
    private var stickDialog: BaseDialogFragment? = null
    private var mAccelerometer: Accelerometer? = null

    //摄像头方向
    private var mCameraOrientation: Int = 0
    /**
     * Set once in renderDestroy and never reset, so every later frame is dropped in onDrawFrame.
     */
    private var isDestroy = false

    var mCameraRender: CameraDisplayDoubleInputMultithread? = null
    /**
     * A Handler built without a Looper binds to the thread that constructs STRender, so messages
     * from the render thread are handled there. super.dispatchMessage runs first, so message
     * callbacks still execute before the what checks.
     */
    private val mHandler: Handler = object : Handler() {
        override fun dispatchMessage(msg: Message?) {
            super.dispatchMessage(msg)
            if (msg?.what == 1) {
                // For what 1, obj must hold at least width*height*4 bytes, because ARGB_8888 uses
                // four bytes per pixel. For example, a 720x1280 image needs 3,686,400 bytes.
                val byteBuffer: ByteBuffer = msg.obj as ByteBuffer
                val bundle: Bundle = msg.data
                val width: Int = bundle.getInt("imageWidth")
                val height: Int = bundle.getInt("imageHeight")
                val bitmap: Bitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // Rewound because copyPixelsFromBuffer reads from the buffer's current position.
                byteBuffer.position(0)
                bitmap.copyPixelsFromBuffer(byteBuffer)
                takePicCall?.invoke(bitmap)
            }
            // The what 3 and what 4 messages both carry a Rect and differ only in the flag passed
            // to drawObjectImage.
            if (msg?.what == 3) {
                var facePositionRect: Rect = msg.obj as Rect
                DrawOverlapHelper.drawObjectImage(facePositionRect, true)
            }
            if (msg?.what == 4) {
                val facePositionRect: Rect = msg.obj as Rect
                DrawOverlapHelper.drawObjectImage(facePositionRect, false)
            }

            if (msg?.what == 5) {
                DrawOverlapHelper.clearObjectImage()
            }
        }
    }

    /**
     * Left empty, so preview size changes need no reaction here.
     */
    private val mChangePreviewSizeListener: ChangePreviewSizeListener = ChangePreviewSizeListener {
    }

    private var stopPush: Boolean = false
    /**
     * Only gates delivery to listener; frames are still rendered when this is false.
     */
    private var isNeedPush = true

    /**
     * Both dialogs come from the adapter once, at construction; either may be null, and every
     * dialog method tolerates that.
     */
    init {
        this.beautySettingsDialog = dialogAdapter.getBeautyDialog()
        this.stickDialog = dialogAdapter.getBeautyStick()
    }

    override fun initRender() {
        // 加速度传感器
        mAccelerometer = Accelerometer(context?.applicationContext)

        // 初始化CameraRender 并设置预览View
        mCameraRender = CameraDisplayDoubleInputMultithread(
            context?.applicationContext,
            mChangePreviewSizeListener,
            localGLSurfaceView
        )
        // Registering this object is what routes onDrawFrame, onCameraChange and the surface
        // callbacks here.
        mCameraRender?.setOnCameraRendererStatusListener(this@STRender)

        mCameraRender?.setHandler(mHandler)
        mCameraRender?.enableBeautify(true)
        mCameraRender?.enableFilter(false)
        mCameraRender?.enableFaceDistance(false)
        mCameraRender?.enableSticker(false)
    }


    override fun switchCamera() {
        mCameraRender?.switchCamera()
    }

    override fun openBeautyDialog(fragmentManager: FragmentManager) {
        // A null dialog yields null rather than false, so nothing is shown. The dialog is shown
        // only when it is not already added.
        if (beautySettingsDialog?.isAdded == false)
            beautySettingsDialog?.show(fragmentManager, "tag")
    }

    override fun openStickDialog(fragmentManager: FragmentManager) {
        stickDialog?.show(fragmentManager)
    }

    override fun closeBeautyDialog() {
        beautySettingsDialog?.dismiss()
    }

    override fun closeStickDialog() {
        stickDialog?.dismiss()
    }

    override fun setMirror(isMirror: Boolean) {
        mCameraRender?.setMirror(isMirror)
    }

    override fun renderPause() {
        mCameraRender?.onPause()
        mAccelerometer?.stop()
    }

    override fun renderResume() {
        // When stopPush is set, resume skips both the accelerometer and the display, while
        // renderPause still stops them.
        if (stopPush) return
        mAccelerometer?.start()
        mCameraRender?.onResume()
    }

    override fun renderDestroy() {
        // Flagged first so frames arriving mid-teardown are ignored. The status listener is then
        // detached before the display is destroyed.
        isDestroy = true
        mCameraRender?.setOnCameraRendererStatusListener(null)
        mCameraRender?.onDestroy()
        // Beauty parameters are saved only after the display is destroyed, then the manager and
        // overlay helper are detached.
        savaBeautParam()
        BeautifyManager.dettachCameraDisplay()
        DrawOverlapHelper.dettach()
    }

    fun savaBeautParam() {
        BeautifyManager.saveBeautifyParams()
    }

    override fun takeOnePic() {
        // Only requests a capture; the pixels come back later as a what 1 message to mHandler,
        // which invokes takePicCall.
        mCameraRender?.setSaveImage()
    }

    override fun onDrawFrame(
        cameraNV21Byte: ByteArray?,
        cameraOriginalByte: ByteArray?,
        cameraTextureId: Int,
        cameraWidth: Int,
        cameraHeight: Int,
        timeStamp: Long
    ): Int {
        if (isDestroy) return 0
        // Both buffers must be non-null for the frame to be forwarded. The return value is 0 in
        // every case.
        if (isNeedPush && cameraNV21Byte != null && cameraOriginalByte != null) {
            listener?.invoke(cameraNV21Byte, cameraOriginalByte, cameraWidth, cameraHeight)
        }

        return 0
    }

    override fun onCameraChange(currentCameraType: Int, cameraOrientation: Int) {
        mCameraOrientation = cameraOrientation
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
    }

    override fun onSurfaceDestroy() {
    }

    override fun setNeedPush(needPush: Boolean) {
        isNeedPush = needPush
    }

    override fun setShowOriginal(isShow: Boolean) {
        mCameraRender?.setShowOriginal(isShow)
    }

    override fun changeSize(currentPreview: Int) {
        mCameraRender?.changePreviewSize(currentPreview)
    }
}
