// Stand-in for the SenseTime SenseME effects SDK (sensetime.senseme.com.effects), which needs native libraries, a
// licence, the camera and GL: the camera display. It opens the camera on resume, hands each NV21 preview frame on
// unchanged (there are no effects here) and reports its surface and camera; there is no picture to save.
package sensetime.senseme.com.effects.display;

import android.content.Context;
import android.hardware.Camera;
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
    private Camera camera;

    public CameraDisplayDoubleInputMultithread(Context context, ChangePreviewSizeListener sizeListener, GLSurfaceView view) {
        // The context and the GLSurfaceView are ignored: nothing is drawn into the view, while the
        // SDK class renders its preview there.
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
        restart();
        if (listener != null) listener.onCameraChange(cameraId, cameraId == 1 ? 270 : 90);
    }

    public void changePreviewSize(int index) {
        width = PREVIEW_SIZES[index][0];
        height = PREVIEW_SIZES[index][1];
        restart();
        if (sizeListener != null) sizeListener.onChangePreviewSize();
    }

    private void restart() {
        if (camera == null) return;
        onPause();
        onResume();
    }

    public void onResume() {
        if (camera != null) return;
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        // the frame's size is told upright (portrait); its bytes stay in the camera's landscape order
        camera.setPreviewCallback((frame, c) -> {
            if (listener != null) listener.onDrawFrame(frame, frame, 0, height, width, System.nanoTime());
        });
        camera.startPreview();
        if (listener != null) {
            // These surface callbacks come from the camera start with a null GL10 and EGLConfig,
            // not from a GL renderer thread as in the SDK.
            listener.onSurfaceCreated(null, null);
            listener.onSurfaceChanged(null, width, height);
        }
    }

    public void onPause() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (listener != null) listener.onSurfaceDestroy();
    }

    public void onDestroy() {
        onPause();
        listener = null;
    }

    public void setSaveImage() {
    }
}
