/*
 * Runs a one-to-one chat with the user whose uid arrives in the intent: loads the last 50 messages
 * from the IM SDK, appends incoming messages from that peer through a listener, and sends text or
 * picked images. mMessages is the same list the adapter renders, so later rows go through the
 * adapter and scrolling uses this list's size. The listener is registered in initData and removed
 * in onDestroy.
 */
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
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 和一个人单聊（文字、图片），收到的消息随时加进来 */
public class YueXiaChatActivity extends YueXiaBaseFullModeActivity implements YueXiaMessageAdapter.CallBack {
    /**
     * Shared with the adapter through setChatList; history is added here directly, later messages
     * through the adapter.
     */
    private final List<V2TIMMessage> mMessages = new ArrayList<>();
    private String mPeer;
    private YueXiaMessageAdapter mAdapter;
    private RecyclerView mList;
    private EditText mInput;

    /**
     * Receives every new message from the SDK, so it keeps only those from the open peer.
     */
    private final V2TIMAdvancedMsgListener mListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Calls equals on mPeer, which comes from the uid extra, so that extra must be
            // present.
            if (mPeer.equals(msg.getUserID())) add(msg);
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
        // Read first because initData, the listener and every send use it.
        mPeer = getIntent().getStringExtra("uid");
        mInput = findViewById(R.id.et_message);
        mList = findViewById(R.id.rv_message);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YueXiaMessageAdapter(this, getSupportFragmentManager(), this);
        mAdapter.setChatList(mMessages);
        mList.setAdapter(mAdapter);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            // Blank or whitespace-only input is ignored; the trimmed text is what gets sent.
            if (!mInput.getText().toString().trim().isEmpty()) onClickSendText(mInput.getText().toString().trim());
        });
        // onActivityResult does not check the request code, so any OK result carrying a Uri is
        // treated as this pick.
        findViewById(R.id.tv_pick_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
    }

    @Override
    public void initData() {
        // The title shows the peer's name once the server answers; on error the default toast from
        // ErrorCallback runs.
        YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(this, mPeer, info ->
                ((YueXiaXTemplateTitle) findViewById(R.id.title_layout)).setTitleText(info.getName()));
        // A null last message asks for the 50 most recent messages.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mPeer, 50, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                // The SDK returns newest first; reversing puts the oldest at the top so the last
                // row is the newest.
                Collections.reverse(list);
                mMessages.addAll(list);
                mAdapter.notifyDataSetChanged();
                // max keeps the position at 0 rather than -1 when there is no history.
                mList.scrollToPosition(Math.max(0, mMessages.size() - 1));
            }

            @Override
            public void onError(int code, String desc) {
                YueXiaAppContext.showToastAppMsg(YueXiaChatActivity.this, desc);
            }
        });
        // From here on, live messages from the peer are appended; removed again in onDestroy.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mListener);
        // Clears this peer's unread count; success and failure are both ignored.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(mPeer, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onClickSendText(String text) {
        send(V2TIMManager.getMessageManager().createTextMessage(text), null);
        // The input is cleared at once, without waiting for the send result.
        mInput.setText("");
    }

    @Override
    public void onClickSendPic(String picPath) {
        // The path is also passed on so it is stored in the message's custom data.
        send(V2TIMManager.getMessageManager().createImageMessage(picPath), picPath);
    }

    private void send(V2TIMMessage msg, String imagePath) {
        sendMessage(msg, mPeer, imagePath, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                // The message returned by the SDK is added, then an event announces the sent
                // message to any EventBus subscribers.
                add(message);
                EventBus.getDefault().post(new YueXiaMessageEvent("com.ralsatra.qingxin.message"));
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the locally created message is still added to the list.
                add(msg);
            }
        });
    }

    /**
     * Static so other screens can send with the same custom data: a JSON object with uhead, the
     * current user's avatar or empty when no user is loaded, and originImageFilePath, which putOpt
     * leaves out when imagePath is null.
     */
    public static void sendMessage(V2TIMMessage msg, String peer, String imagePath, V2TIMSendCallback<V2TIMMessage> callback) {
        YueXiaACUserPublicInfoModel me = YueXiaAppContext.getInstance().getPublicUser();
        JSONObject data = new JSONObject();
        try {
            data.put("uhead", me == null ? "" : me.getAvatarUrl()).putOpt("originImageFilePath", imagePath);
        } catch (Exception ignored) {
        }
        msg.setCloudCustomData(data.toString());
        // Arguments: peer as receiver, no group, priority 0, not limited to online users, no
        // offline push info.
        V2TIMManager.getMessageManager().sendMessage(msg, peer, null, 0, false, null, callback);
    }

    private void add(V2TIMMessage msg) {
        mAdapter.addMessage(msg);
        // Scrolls to the last index of mMessages, the list handed to the adapter, so the new row
        // is in view when addMessage appends to it.
        mList.scrollToPosition(mMessages.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // createImageMessage takes a file path, so the picked content is first copied into the
        // cache directory under a timestamped name.
        File file = new File(getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            onClickSendPic(file.getPath());
        } catch (Exception e) {
            // Any failure opening or copying the image only shows a toast; nothing is sent.
            YueXiaAppContext.showToastAppMsg(this, "图片无法读取");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the listener from adding messages to a finished screen.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mListener);
    }
}
