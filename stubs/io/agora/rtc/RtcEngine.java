// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which needs native libraries, Agora servers, camera and mic:
// the engine. Channels live in this process: engines that join the same channel see each other join, leave and mute.
// Frames a custom source pushes go nowhere. Events come on the main thread. The other party of a call is played here:
// 2 s after an engine joins a channel alone, the user named in the channel ("caller_callee") joins, turns their video
// off 10 s later and on again 5 s after, and leaves after a minute or when the last engine leaves. 20 s after joining,
// an engine hears once that its token is near expiry.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private IVideoSource source;
    private boolean played;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId is empty");
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * enableVideo, setChannelProfile, setClientRole and setVideoProfile only return 0 and change
     * nothing, whereas the real engine applies these settings.
     */
    public int enableVideo() {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setLocalVideoRenderer(IVideoSink sink) {
        return sink.onInitialize() && sink.onStart() ? 0 : -1;
    }

    public int setVideoSource(IVideoSource newSource) {
        if (source != null && channel != null) source.onStop();
        source = newSource;
        if (channel != null) startSource();
        return 0;
    }

    /**
     * Nothing is drawn into the view, and uid and renderMode are ignored; the real engine renders
     * that user's video there.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas.view == null ? -2 : 0;
    }

    /**
     * Only emptiness is checked, and no new expiry warning follows; the real engine verifies the
     * token with Agora's servers.
     */
    public int renewToken(String token) {
        return token == null || token.isEmpty() ? -2 : 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty() || channel != null) return -2;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        List<RtcEngine> members = channels.get(channel);
        if (members == null) channels.put(channel, members = new ArrayList<>());
        List<RtcEngine> others = new ArrayList<>(members);
        members.add(this);
        // These events fire synchronously, before joinChannel returns; the real engine delivers
        // them later on its own callback thread.
        handler.onJoinChannelSuccess(channel, uid, 0);
        handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
        for (RtcEngine other : others) {
            other.handler.onUserJoined(uid, 0);
            handler.onUserJoined(other.uid, 0);
        }
        if (source != null) startSource();
        if (!played) {
            main.postDelayed(() -> {
                if (channel != null) handler.onTokenPrivilegeWillExpire(token);
            }, 20000);
            if (others.isEmpty()) main.postDelayed(this::answer, 2000);
        }
        return 0;
    }

    /** the called user joins, if this engine is still alone in its channel */
    private void answer() {
        if (channel == null || channels.get(channel).size() > 1) return;
        RtcEngine peer = new RtcEngine(new IRtcEngineEventHandler() {
        });
        peer.played = true;
        int peerUid = 0;
        for (String part : channel.split("_")) if (part.matches("\\d{1,9}") && Integer.parseInt(part) != uid) peerUid = Integer.parseInt(part);
        peer.joinChannel(null, channel, "", peerUid);
        main.postDelayed(() -> peer.muteLocalVideoStream(true), 10000);
        main.postDelayed(() -> peer.muteLocalVideoStream(false), 15000);
        main.postDelayed(peer::leaveChannel, 60000);
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        List<RtcEngine> members = channels.get(channel);
        members.remove(this);
        if (members.isEmpty()) channels.remove(channel);
        if (source != null) source.onStop();
        channel = null;
        for (RtcEngine other : new ArrayList<>(members)) {
            other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            if (other.played && members.size() == 1) other.leaveChannel();
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        if (channel != null) for (RtcEngine other : channels.get(channel)) if (other != this) other.handler.onUserMuteVideo(uid, muted);
        return 0;
    }

    private void startSource() {
        source.onInitialize(new IVideoFrameConsumer() {
            @Override
            public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long ts) {
            }

            @Override
            public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long ts) {
            }

            @Override
            public void consumeTextureFrame(int texture, int format, int width, int height, int rotation, long ts, float[] matrix) {
            }
        });
        source.onStart();
    }
}
