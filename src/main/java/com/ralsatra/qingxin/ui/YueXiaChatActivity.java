package com.ralsatra.qingxin.ui;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.YueXiaAppContext;
import com.ralsatra.qingxin.adapter.YueXiaMessageAdapter;
import com.ralsatra.qingxin.base.YueXiaBaseFullModeActivity;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.vchat.YueXiaMessageEvent;
import com.ralsatra.qingxin.vchat.YueXiaXTemplateTitle;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 和一个人单聊：文字和图片，收到的消息随时加进来
 */
public class YueXiaChatActivity extends YueXiaBaseFullModeActivity implements YueXiaMessageAdapter.CallBack {
    private static final int PICK_IMAGE = 1;
    private final List<V2TIMMessage> mMessages = new ArrayList<>();
    private String mPeer;
    private YueXiaMessageAdapter mAdapter;
    private RecyclerView mList;
    private EditText mInput;

    private final V2TIMAdvancedMsgListener mListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (!mPeer.equals(msg.getUserID())) return;
            add(msg);
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mPeer, NO_CALLBACK);
        }
    };

    private static final V2TIMCallback NO_CALLBACK = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.yue_xia_activity_chat;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        mPeer = getIntent().getStringExtra("uid");
        mInput = findViewById(R.id.et_message);
        mList = findViewById(R.id.rv_message);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YueXiaMessageAdapter(this, getSupportFragmentManager(), this);
        mList.setAdapter(mAdapter);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = mInput.getText().toString().trim();
            if (!text.isEmpty()) onClickSendText(text);
        });
        findViewById(R.id.tv_pick_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
    }

    @Override
    public void initData() {
        YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(this, mPeer, new YueXiaApiProtoHelper.ACGetUserPublicInfoReqCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onResponse(YueXiaACUserPublicInfoModel info) {
                ((YueXiaXTemplateTitle) findViewById(R.id.title_layout)).setTitleText(info.getName());
            }
        });
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mPeer, 50, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                mMessages.clear();
                mMessages.addAll(list);
                Collections.reverse(mMessages);
                mAdapter.setChatList(mMessages);
                mList.scrollToPosition(Math.max(0, mMessages.size() - 1));
            }

            @Override
            public void onError(int code, String desc) {
                YueXiaAppContext.showToastAppMsg(YueXiaChatActivity.this, desc);
            }
        });
        V2TIMManager.getMessageManager().markC2CMessageAsRead(mPeer, NO_CALLBACK);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mListener);
    }

    @Override
    public void onClickSendText(String text) {
        send(V2TIMManager.getMessageManager().createTextMessage(text), null);
        mInput.setText("");
    }

    @Override
    public void onClickSendPic(String picPath) {
        send(V2TIMManager.getMessageManager().createImageMessage(picPath), picPath);
    }

    private void send(V2TIMMessage msg, String imagePath) {
        sendMessage(msg, mPeer, imagePath, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                add(message);
                EventBus.getDefault().post(new YueXiaMessageEvent("com.ralsatra.qingxin.message"));
            }

            @Override
            public void onError(int code, String desc) {
                add(msg);
                YueXiaAppContext.showToastAppMsg(YueXiaChatActivity.this, "发送失败");
            }
        });
    }

    /** 发一条单聊消息，附上我的头像（和图片的原文件路径，供重发） */
    public static void sendMessage(V2TIMMessage msg, String peer, String imagePath, V2TIMSendCallback<V2TIMMessage> callback) {
        JSONObject data = new JSONObject();
        YueXiaACUserPublicInfoModel me = YueXiaAppContext.getInstance().getPublicUser();
        try {
            data.put("uhead", me == null ? "" : me.getAvatarUrl());
            if (imagePath != null) data.put("originImageFilePath", imagePath);
        } catch (JSONException ignored) {
        }
        msg.setCloudCustomData(data.toString());
        V2TIMManager.getMessageManager().sendMessage(msg, peer, null, 0, false, null, callback);
    }

    private void add(V2TIMMessage msg) {
        mAdapter.addMessage(msg);
        mList.scrollToPosition(mMessages.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            YueXiaAppContext.showToastAppMsg(this, "图片无法读取");
            return;
        }
        onClickSendPic(file.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mListener);
    }
}
