/*
 * Base for one chat message row. The constructor fixes the order: the subclass inflates its layout
 * into this row, the base looks up the shared error and time views, then the subclass finds its
 * own views. Content is filled later by setUpView, which can rebind the same row to another
 * message and position. handleTextMessage applies the shared send-failure marker and time header.
 */
package com.ralsatra.qingxin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.adapter.YueXiaMessageAdapter;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 聊天消息的一行。子类载入自己的布局（含 iv_msg_error 与 tv_msg_time），找到自己的控件，再填内容。 */
public abstract class YueXiaPhoneLiveChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final YueXiaMessageAdapter adapter;
    protected V2TIMMessage message;
    protected int position;
    protected View ivError;
    private final TextView tvTime;

    public YueXiaPhoneLiveChatRow(Context context, V2TIMMessage message, int position, YueXiaMessageAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // These hooks run inside the super constructor, before subclass field initializers, so
        // they may rely only on the base fields set above. ivError is assigned before
        // onFindViewById, so subclasses can use it there.
        onInflatView();
        ivError = findViewById(R.id.iv_msg_error);
        tvTime = findViewById(R.id.tv_msg_time);
        onFindViewById();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    protected abstract void onUpdateView();

    public void setUpView(V2TIMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    protected void handleTextMessage() {
        // The marker shows only for the user's own messages whose status is send failed.
        ivError.setVisibility(message.isSelf() && message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? VISIBLE : GONE);
        // The previous message is read from the adapter at position − 1, so position must match
        // the adapter's order.
        V2TIMMessage previous = position > 0 ? (V2TIMMessage) adapter.getItem(position - 1) : null;
        // Timestamps are in seconds, since they are multiplied by 1000 for Date below. The header
        // shows on the first row and whenever more than 300 s passed since the previous message:
        // 1000 after 700 hides it, 1001 after 700 shows it.
        boolean showTime = previous == null || message.getTimestamp() - previous.getTimestamp() > 300;
        tvTime.setVisibility(showTime ? VISIBLE : GONE);
        // Fixed MM-dd HH:mm pattern, formatted in the device's default time zone.
        tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getTimestamp() * 1000)));
    }
}
