/*
 * Base screen for a one-to-one call. onCreate fills the peer's name and avatar from the JSON
 * "user" extra, picks the channel id, wires the buttons and creates the engine with the shared
 * mEvent dispatcher. A caller joins at once, and a callee joins only after tapping accept. Camera,
 * beauty and UI setup are left to subclass hooks, which reach the engine through the accessors.
 * onDestroy runs the subclass teardown, sends the quit request once and leaves the channel.
 */
package com.ralsatra.qingxin.agora;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppConfig;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * 一对一视频通话：对方资料，接听/挂断/摄像头/翻转/美颜键，通话引擎。
 * 主叫进来就取 token 进频道（主叫uid_被叫uid），被叫点接听后进。
 */
public abstract class YueXiaFUBaseUIActivity extends AppCompatActivity implements View.OnClickListener {
    GLSurfaceView id_gl_sv;
    RelativeLayout remoteContainer;
    SurfaceView remoteSurfaceView;
    View localContainer;
    ViewGroup.LayoutParams layoutParamsSmall, layoutParamsBig;
    /**
     * True while the remote view is the small window and the local view fills the screen;
     * setLocalTop and setRemoteTop set it.
     */
    boolean isExpend;
    boolean isLocalCameraOpen = true, isRemoteCameraOpen = true, isRemoteJoined, isForceOffLine;
    String mLiveId;
    private final YueXiaAGEventHandler mEvent = new YueXiaAGEventHandler();
    private RtcEngine mEngine;
    private boolean mQuitSent;

    public abstract void clickAccept();

    abstract void openBeautySetting();

    abstract void toOpenCamera();

    abstract void toReleaseCamera();

    protected abstract void onCameraChange();

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    protected void offLine(String title, String content) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_xia_activity_video_chat);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        localContainer = findViewById(R.id.local_video_container);
        float dp = getResources().getDisplayMetrics().density;
        // The small window is 120x160 dp at the top end with a 60 dp top margin. At density 3.0
        // that is 360x480 px with a 180 px margin, and the int casts truncate any fractions.
        FrameLayout.LayoutParams small = new FrameLayout.LayoutParams((int) (120 * dp), (int) (160 * dp), Gravity.TOP | Gravity.END);
        small.topMargin = (int) (60 * dp);
        layoutParamsSmall = small;
        layoutParamsBig = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The "user" extra must hold YueXiaACUserPublicInfoModel JSON. peer is used right away for
        // the name, the avatar and the fallback channel id.
        YueXiaACUserPublicInfoModel peer = new Gson().fromJson(getIntent().getStringExtra("user"), YueXiaACUserPublicInfoModel.class);
        ((TextView) findViewById(R.id.tv_peer_name)).setText(peer.getName());
        ((YueXiaAvatarView) findViewById(R.id.av_peer)).setAvatarUrl(peer.getAvatarUrl());
        mLiveId = getIntent().getStringExtra("liveId");
        // Without a liveId extra, the channel is named loginUid_peerUid; login uid 1001 calling
        // 2002 gives "1001_2002".
        if (mLiveId == null || mLiveId.isEmpty()) mLiveId = YueXiaAppContext.getInstance().getLoginUid() + "_" + peer.getUid();
        for (int id : new int[]{R.id.iv_camera, R.id.iv_switch_camera, R.id.iv_beauty, R.id.iv_hangup, R.id.iv_accept}) {
            findViewById(id).setOnClickListener(this);
        }
        try {
            mEngine = RtcEngine.create(getApplicationContext(), YueXiaAppConfig.AGORA_APP_ID, mEvent);
        } catch (Exception e) {
            // create declares Exception, and it is rethrown unchecked so the activity fails in
            // onCreate instead of running with a null engine.
            throw new IllegalStateException(e);
        }
        mEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mEngine.enableVideo();
        // type 1 marks the callee. A missing extra defaults to 0 and counts as the caller, who
        // joins immediately.
        boolean callee = getIntent().getIntExtra("type", 0) == 1;
        findViewById(R.id.iv_accept).setVisibility(callee ? View.VISIBLE : View.GONE);
        if (!callee) joinChannel();
    }

    YueXiaFUBaseUIActivity worker() {
        return this;
    }

    YueXiaAGEventHandler event() {
        return mEvent;
    }

    RtcEngine rtcEngine() {
        return mEngine;
    }

    void configEngine(int clientRole, int videoProfile) {
        mEngine.setClientRole(clientRole);
        mEngine.setVideoProfile(videoProfile, true);
    }

    void setVideoSource(IVideoSource source) {
        mEngine.setVideoSource(source);
    }

    void setLocalVideoRenderer(IVideoSink sink) {
        mEngine.setLocalVideoRenderer(sink);
    }

    private void joinChannel() {
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACFetchAgoraTokenReq(this, app.getLoginUid(), app.getToken(), mLiveId, token -> {
            // Skips the join if the screen is already finishing by the time the token arrives. The
            // login uid is parsed as the engine's int user id, so it must be a decimal number
            // within int range.
            if (!isFinishing()) mEngine.joinChannel(token, mLiveId, "", Integer.parseInt(app.getLoginUid()));
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hangup) {
            finish();
        } else if (id == R.id.iv_switch_camera) {
            onCameraChange();
        } else if (id == R.id.iv_beauty) {
            openBeautySetting();
        } else if (id == R.id.iv_camera) {
            // The mute call and the label below read isLocalCameraOpen after the hook has run, so
            // they follow whatever value the hook leaves.
            if (isLocalCameraOpen) toReleaseCamera();
            else toOpenCamera();
            mEngine.muteLocalVideoStream(!isLocalCameraOpen);
            ((TextView) v).setText(isLocalCameraOpen ? "关摄像头" : "开摄像头");
        } else if (id == R.id.iv_accept) {
            // The button is hidden first, so a second tap cannot fetch a token and join twice.
            v.setVisibility(View.GONE);
            joinChannel();
            clickAccept();
        }
    }

    /**
     * The local preview becomes the small top-end window over the full-screen remote view;
     * bringToFront keeps the small one drawn on top.
     */
    void setLocalTop() {
        isExpend = false;
        localContainer.setLayoutParams(layoutParamsSmall);
        remoteContainer.setLayoutParams(layoutParamsBig);
        localContainer.bringToFront();
    }

    void setRemoteTop() {
        isExpend = true;
        remoteContainer.setLayoutParams(layoutParamsSmall);
        localContainer.setLayoutParams(layoutParamsBig);
        remoteContainer.bringToFront();
    }

    /** 结束计费，只发一次 */
    void sendQuitVipChat() {
        // The flag is set before the request, so a second call returns here even if the server has
        // not answered yet. The reply is ignored.
        if (mQuitSent) return;
        mQuitSent = true;
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACVipChatQuitReq(this, app.getLoginUid(), app.getToken(), mLiveId, () -> {
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the subclass teardown, then the one-time quit request for mLiveId, then leaves the
        // channel. The quit request is also sent for a callee who never accepted.
        deInitUIandEvent();
        sendQuitVipChat();
        mEngine.leaveChannel();
    }
}
