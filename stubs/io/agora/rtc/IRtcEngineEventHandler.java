// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which needs native libraries, Agora servers, camera and mic: the engine's events.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
