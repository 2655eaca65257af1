/*
 * Callbacks that YueXiaAGEventHandler passes on unchanged from the engine. Implementations are
 * registered there with addEventHandler and run on whatever thread the engine calls from.
 */
package com.ralsatra.qingxin.agora;

/** 通话引擎的事件（在引擎的线程上到达） */
public interface YueXiaIAGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onConnectionStateChanged(int state, int reason);

    void onUserJoined(int uid, int elapsed);

    void onTokenPrivilegeWillExpire(String token);

    void onUserMuteVideo(int uid, boolean muted);
}
