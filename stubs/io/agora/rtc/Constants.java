// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which needs native libraries, Agora servers, camera and mic: the constants the app passes.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int USER_OFFLINE_QUIT = 0;
    public static final int VIDEO_PROFILE_720P_3 = 52;
}
