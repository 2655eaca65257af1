/*
 * drawObjectImage records the rect and the camera side. Clearing or detaching drops only the rect
 * and leaves isFront as last set.
 */
package com.quararen.beautify

import android.graphics.Rect

/** 人脸框：识别到的人脸位置，清掉或解除时为空 */
object DrawOverlapHelper {
    var faceRect: Rect? = null
        private set
    var isFront = true
        private set

    fun drawObjectImage(rect: Rect, front: Boolean) {
        faceRect = rect
        isFront = front
    }

    fun clearObjectImage() {
        faceRect = null
    }

    fun dettach() {
        faceRect = null
    }
}
