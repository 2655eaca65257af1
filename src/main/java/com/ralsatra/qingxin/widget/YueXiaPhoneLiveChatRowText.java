/*
 * Text message row: picks the right or left layout by whether the message is the user's own, sets
 * the text and the sender's avatar, then applies the shared failure marker and time header.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.widget.TextView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.YueXiaMessageAdapter;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** 文字消息：自己的在右，对方的在左；发送失败时点红点重发 */
public class YueXiaPhoneLiveChatRowText extends YueXiaPhoneLiveChatRow {
    private YueXiaAvatarView mUhead;
    private TextView mText;

    public YueXiaPhoneLiveChatRowText(Context context, V2TIMMessage message, int position, YueXiaMessageAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // The side is chosen from the message given to the constructor, before any setUpView.
        inflater.inflate(message.isSelf() ? R.layout.yue_xia_item_message_right_text : R.layout.yue_xia_item_message_left_text, this);
    }

    @Override
    protected void onFindViewById() {
        mUhead = findViewById(R.id.av_message_head);
        mText = findViewById(R.id.tv_message_text);
        if (message.isSelf()) {
            // A tap on the error marker hands the text to the adapter callback to send again. The
            // lambda reads the message field at tap time, so it uses whatever setUpView last
            // bound.
            ivError.setOnClickListener(v -> adapter.callBack.onClickSendText(message.getTextElem().getText()));
        }
    }

    @Override
    protected void onSetUpView() {
        mText.setText(message.getTextElem().getText());
        // Messages whose sender is admin get the launcher icon as the avatar background. Other
        // messages take uhead from the JSON in the cloud custom data.
        if ("admin".equals(message.getSender())) {
            mUhead.setBackgroundResource(R.drawable.yue_xia_ic_launcher);
        } else {
            String data = message.getCloudCustomData();
            try {
                // Missing data, no uhead key (optString then gives an empty string) or bad JSON
                // all end with the default avatar.
                mUhead.setAvatarUrl(data == null ? null : new JSONObject(data).optString("uhead"));
            } catch (JSONException e) {
                mUhead.setAvatarUrl(null);
            }
        }
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
    }
}
