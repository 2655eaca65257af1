/*
 * Hands engine callbacks out to many listeners. The engine is given one instance, and each
 * overridden event is passed unchanged, in registration order, to every registered
 * YueXiaIAGEventHandler.
 */
package com.ralsatra.qingxin.agora;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/** 把引擎事件分发给登记的各个处理者 */
public class YueXiaAGEventHandler extends IRtcEngineEventHandler {
    /**
     * Copy-on-write lets handlers register or unregister from any thread, even inside a callback,
     * while each dispatch loop walks its own snapshot. A handler removed during a dispatch can
     * still receive the event in progress.
     */
    private final CopyOnWriteArrayList<YueXiaIAGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(YueXiaIAGEventHandler handler) {
        // Ignores a handler that is already registered, so each handler receives each event once.
        mHandlers.addIfAbsent(handler);
    }

    public void removeEventHandler(YueXiaIAGEventHandler handler) {
        mHandlers.remove(handler);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onJoinChannelSuccess(channel, uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onUserOffline(uid, reason);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onConnectionStateChanged(state, reason);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onUserJoined(uid, elapsed);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onTokenPrivilegeWillExpire(token);
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        for (YueXiaIAGEventHandler h : mHandlers) h.onUserMuteVideo(uid, muted);
    }
}
