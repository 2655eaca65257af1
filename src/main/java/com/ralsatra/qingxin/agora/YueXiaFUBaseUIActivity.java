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
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;

import io.agora.rtc.RtcEngine;

/**
 * 一对一视频通话的页面：对方资料、接听/挂断/摄像头/翻转/美颜键，通话引擎与频道。
 * 主叫进来就取 token 进频道（频道为 主叫uid_被叫uid），被叫点接听后进频道。
 */
public abstract class YueXiaFUBaseUIActivity extends AppCompatActivity implements View.OnClickListener {
    GLSurfaceView id_gl_sv;
    RelativeLayout remoteContainer;
    SurfaceView remoteSurfaceView;
    View localContainer;
    ViewGroup.LayoutParams layoutParamsSmall, layoutParamsBig;
    /** 本地画面是否是大的那个 */
    boolean isExpend;
    boolean isLocalCameraOpen = true, isRemoteCameraOpen = true, isRemoteJoined, isForceOffLine;
    String mLiveId;
    private YueXiaAGEventHandler mEvent;
    private YueXiaAGWorker mWorker;
    private TextView mCameraButton;
    private boolean mQuitSent;

    public abstract void clickAccept();

    abstract void openBeautySetting();

    abstract void toOpenCamera();

    abstract void toReleaseCamera();

    protected abstract void onCameraChange();

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    /** 被服务器强制结束通话 */
    protected void offLine(String title, String content) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_xia_activity_video_chat);
        remoteContainer = findViewById(R.id.remote_video_view_container);
        localContainer = findViewById(R.id.local_video_container);
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams small = new FrameLayout.LayoutParams((int) (120 * dp), (int) (160 * dp), Gravity.TOP | Gravity.END);
        small.setMargins(0, (int) (40 * dp), (int) (12 * dp), 0);
        layoutParamsSmall = small;
        layoutParamsBig = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        YueXiaACUserPublicInfoModel peer = new Gson().fromJson(getIntent().getStringExtra("user"), YueXiaACUserPublicInfoModel.class);
        ((TextView) findViewById(R.id.tv_peer_name)).setText(peer.getName());
        ((YueXiaAvatarView) findViewById(R.id.av_peer)).setAvatarUrl(peer.getAvatarUrl());
        mLiveId = getIntent().getStringExtra("liveId");
        if (mLiveId == null || mLiveId.isEmpty()) mLiveId = YueXiaAppContext.getInstance().getLoginUid() + "_" + peer.getUid();
        mCameraButton = findViewById(R.id.iv_camera);
        for (int id : new int[]{R.id.iv_camera, R.id.iv_switch_camera, R.id.iv_beauty, R.id.iv_hangup, R.id.iv_accept}) {
            findViewById(id).setOnClickListener(this);
        }
        mEvent = new YueXiaAGEventHandler();
        try {
            mWorker = new YueXiaAGWorker(RtcEngine.create(getApplicationContext(), YueXiaAppConfig.AGORA_APP_ID, mEvent));
        } catch (Exception e) {
            throw new IllegalStateException("通话引擎启动失败", e);
        }
        boolean callee = getIntent().getIntExtra("type", 0) == 1;
        findViewById(R.id.iv_accept).setVisibility(callee ? View.VISIBLE : View.GONE);
        if (!callee) joinChannel();
    }

    YueXiaAGWorker worker() {
        return mWorker;
    }

    YueXiaAGEventHandler event() {
        return mEvent;
    }

    RtcEngine rtcEngine() {
        return mWorker.getRtcEngine();
    }

    private void joinChannel() {
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACFetchAgoraTokenReq(this, app.getLoginUid(), app.getToken(), mLiveId,
                new YueXiaApiProtoHelper.ACFetchAgoraTokenReqCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        YueXiaAppContext.showToastAppMsg(YueXiaFUBaseUIActivity.this, msg);
                    }

                    @Override
                    public void onResponse(String token) {
                        if (!isFinishing()) mWorker.joinChannel(token, mLiveId, Integer.parseInt(app.getLoginUid()));
                    }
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
            if (isLocalCameraOpen) toReleaseCamera();
            else toOpenCamera();
            rtcEngine().muteLocalVideoStream(!isLocalCameraOpen);
            mCameraButton.setText(isLocalCameraOpen ? "关摄像头" : "开摄像头");
        } else if (id == R.id.iv_accept) {
            v.setVisibility(View.GONE);
            joinChannel();
            clickAccept();
        }
    }

    /** 本地画面小窗在上 */
    void setLocalTop() {
        isExpend = false;
        localContainer.setLayoutParams(layoutParamsSmall);
        remoteContainer.setLayoutParams(layoutParamsBig);
        localContainer.bringToFront();
    }

    /** 对方画面小窗在上 */
    void setRemoteTop() {
        isExpend = true;
        remoteContainer.setLayoutParams(layoutParamsSmall);
        localContainer.setLayoutParams(layoutParamsBig);
        remoteContainer.bringToFront();
    }

    /** 结束计费，只发一次 */
    void sendQuitVipChat() {
        if (mQuitSent) return;
        mQuitSent = true;
        YueXiaAppContext app = YueXiaAppContext.getInstance();
        YueXiaApiProtoHelper.sendACVipChatQuitReq(this, app.getLoginUid(), app.getToken(), mLiveId, new YueXiaApiProtoHelper.ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                YueXiaTLog.error("quit vip chat: " + msg);
            }

            @Override
            public void onOK() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deInitUIandEvent();
        sendQuitVipChat();
        mWorker.leaveChannel();
    }
}
