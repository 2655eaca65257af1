/*
 * Shows chat messages in a list by putting a freshly built row view inside each item's frame on
 * every bind. Text and image messages get their own row types, and other message types leave the
 * frame empty. Tapping an avatar opens the sender's profile dialog, except for one fixed sender
 * id. Tapping a chat image opens a dialog with the large version of the image. Both dialogs use
 * the activity's support fragment manager.
 */
package com.ralsatra.qingxin.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.ui.dialog.YueXiaDialogHelper;
import com.ralsatra.qingxin.ui.view.YueXiaChatImageView;
import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.ralsatra.qingxin.vchat.YueXiaLargerImageDialogFragment;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;
import com.ralsatra.qingxin.widget.YueXiaPhoneLiveChatRow;
import com.ralsatra.qingxin.widget.YueXiaPhoneLiveChatRowImage;
import com.ralsatra.qingxin.widget.YueXiaPhoneLiveChatRowText;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class YueXiaMessageAdapter extends RecyclerView.Adapter<YueXiaMessageAdapter.YueXiaMessageHolder> {
    /**
     * The activity is needed both as the row context and for getSupportFragmentManager when
     * showing the dialogs.
     */
    private FragmentActivity context;
    private LayoutInflater inflate;
    /**
     * Stored from the constructor. The click handlers below use the activity's manager instead.
     */
    public FragmentManager fragmentManager;
    public CallBack callBack;
    /**
     * 聊天消息列表
     */
    private List<V2TIMMessage> mChats = new ArrayList<>();

    public YueXiaMessageAdapter(FragmentActivity activity, FragmentManager fragmentManager,CallBack callBack) {
        this.context = activity;
        this.inflate = LayoutInflater.from(this.context);
        this.fragmentManager = fragmentManager;
        this.callBack = callBack;
    }

    /**
     * 设置聊天消息列表
     *
     * @param list 消息列表
     */
    public void setChatList(List<V2TIMMessage> list) {
        YueXiaTLog.debug("setChatList");
        // The caller's list is kept by reference, not copied. addMessage therefore appends into
        // that same list, and any outside change to it shows up here.
        mChats = list;
        notifyDataSetChanged();
    }

    /**
     * 添加聊天消息
     *
     * @param timMessage 消息对象
     */
    public void addMessage(V2TIMMessage timMessage) {
        YueXiaTLog.debug("addMessage");
        mChats.add(timMessage);
        notifyDataSetChanged();
    }

    /**
     * Returns the message at index i. An out-of-range index throws.
     */
    public Object getItem(int i) {
        return mChats.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever messages are inserted before it.
        return i;
    }

    @Override
    public int getItemCount() {
        return mChats.size();
    }

    @Override
    public YueXiaMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder holds only an empty frame. The real row is created in onBindViewHolder, so
        // viewType is not used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_root, parent, false);
        return new YueXiaMessageHolder(v);
    }

    @Override
    public void onBindViewHolder(YueXiaMessageHolder viewHolder, int position) {
        YueXiaPhoneLiveChatRow chatRow = null;
        V2TIMMessage timMessage = mChats.get(position);
        FrameLayout fmRoot = viewHolder.fmRoot;
        switch (timMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                chatRow = new YueXiaPhoneLiveChatRowText(this.context, timMessage, position, this);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                chatRow = new YueXiaPhoneLiveChatRowImage(this.context, timMessage, position, this);
                break;
        }
        // The frame must be emptied before the early return. Otherwise a recycled frame would keep
        // the previous message's row.
        fmRoot.removeAllViews();
        // Other message types (voice, custom, ...) have no row and leave the frame empty.
        if (chatRow == null) return;
        fmRoot.addView(chatRow);
        YueXiaAvatarView portraitView = chatRow.findViewById(R.id.av_message_head);
        // Only rows that have this id return a view here; otherwise the result is null, and the
        // listener below is attached only when it is not null.
        YueXiaChatImageView yueXiaChatImageView = chatRow.findViewById(R.id.iv_message_image);
        String uid = timMessage.getSender();
        portraitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For sender "120001" a tap only writes a log line. Every other sender id opens
                // the profile dialog for that id.
                if ("120001".equals(uid)) {
                    YueXiaTLog.info("系统消息");
                } else {
                    YueXiaDialogHelper.showVchatOtherInfoDialogFragment(context.getSupportFragmentManager(),uid);
                }
            }
        });
        if (yueXiaChatImageView!=null){
            yueXiaChatImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YueXiaLargerImageDialogFragment yueXiaLargerImageDialogFragment=new YueXiaLargerImageDialogFragment();
                    Bundle bundle=new Bundle();
                    if (timMessage.isSelf()){
                        //自己发的
                        YueXiaTLog.debug("send image path:%s",YueXiaPhoneLiveChatRowImage.imageUrl(timMessage, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE));
                        // Both branches pass the large image's url as "imagePath" to the
                        // larger-image dialog.
                        bundle.putString("imagePath",YueXiaPhoneLiveChatRowImage.imageUrl(timMessage, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE));
                    }else {
                        //拉去的
                        YueXiaTLog.debug("receive image path:%s",YueXiaPhoneLiveChatRowImage.imageUrl(timMessage, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE));
                        bundle.putString("imagePath",YueXiaPhoneLiveChatRowImage.imageUrl(timMessage, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE));
                    }
                    // Arguments and style are set before show, so the dialog is created with the
                    // image path and without a title.
                    yueXiaLargerImageDialogFragment.setArguments(bundle);
                    yueXiaLargerImageDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
                    yueXiaLargerImageDialogFragment.show(context.getSupportFragmentManager(), "YueXiaLargerImageDialogFragment");

                }
            });
        }
        // The row fills in its contents last, after both click listeners are attached.
        chatRow.setUpView(timMessage, position);
    }

    /**
     * Hooks for sending a picture path or text. The instance is passed in by the caller and kept
     * in callBack.
     */
    public interface CallBack{
        void onClickSendPic(String picPath);
        void onClickSendText(String text);
    }

    //自定义ViewHolder
    static class YueXiaMessageHolder extends RecyclerView.ViewHolder {
        /**
         * The container that each bind empties and refills with a new row.
         */
        FrameLayout fmRoot;

        public YueXiaMessageHolder(@NonNull View itemView) {
            super(itemView);
            fmRoot = itemView.findViewById(R.id.fmRoot);
        }
    }


}
