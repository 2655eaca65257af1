package com.ralsatra.qingxin.agora;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * 对通话引擎的常用操作
 */
public class YueXiaAGWorker {
    private final RtcEngine mEngine;

    public YueXiaAGWorker(RtcEngine engine) {
        mEngine = engine;
        mEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mEngine.enableVideo();
    }

    public RtcEngine getRtcEngine() {
        return mEngine;
    }

    public void configEngine(int clientRole, int videoProfile) {
        mEngine.setClientRole(clientRole);
        mEngine.setVideoProfile(videoProfile, true);
    }

    public void setVideoSource(IVideoSource source) {
        mEngine.setVideoSource(source);
    }

    public void setLocalVideoRenderer(IVideoSink sink) {
        mEngine.setLocalVideoRenderer(sink);
    }

    public void joinChannel(String token, String channel, int uid) {
        mEngine.joinChannel(token, channel, "", uid);
    }

    public void leaveChannel() {
        mEngine.leaveChannel();
    }
}
