// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which needs native libraries, Agora servers, camera and mic: a custom local renderer.
package io.agora.rtc.mediaio;

public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    long getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();
}
