// Stand-in for the SenseTime SenseME effects SDK (sensetime.senseme.com.effects), which needs native libraries, a
// licence, the camera and GL: the camera display. There is no camera, so each resume hands the listener one blank
// NV21 frame of the preview size, and there is no picture to save.
package sensetime.senseme.com.effects.display;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraDisplayDoubleInputMultithread {
    public interface OnRendererStatusListener {
        int onDrawFrame(byte[] cameraNV21Byte, byte[] cameraOriginalByte, int cameraTextureId, int cameraWidth, int cameraHeight, long timeStamp);

        void onCameraChange(int currentCameraType, int cameraOrientation);

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceDestroy();
    }

    private static final int[][] PREVIEW_SIZES = {{640, 480}, {1280, 720}};
    private final ChangePreviewSizeListener sizeListener;
    private OnRendererStatusListener listener;
    private int width = 640, height = 480, cameraId = 1;

    public CameraDisplayDoubleInputMultithread(Context context, ChangePreviewSizeListener sizeListener, GLSurfaceView view) {
        this.sizeListener = sizeListener;
    }

    public void setOnCameraRendererStatusListener(OnRendererStatusListener listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
    }

    public void enableBeautify(boolean enable) {
    }

    public void enableFilter(boolean enable) {
    }

    public void enableFaceDistance(boolean enable) {
    }

    public void enableSticker(boolean enable) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setShowOriginal(boolean show) {
    }

    public void switchCamera() {
        cameraId = 1 - cameraId;
        if (listener != null) listener.onCameraChange(cameraId, cameraId == 1 ? 270 : 90);
    }

    public void changePreviewSize(int index) {
        width = PREVIEW_SIZES[index][0];
        height = PREVIEW_SIZES[index][1];
        if (sizeListener != null) sizeListener.onChangePreviewSize();
    }

    public void onResume() {
        if (listener != null) {
            byte[] frame = new byte[width * height * 3 / 2];
            listener.onDrawFrame(frame, frame.clone(), 0, width, height, System.nanoTime());
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void setSaveImage() {
    }
}
