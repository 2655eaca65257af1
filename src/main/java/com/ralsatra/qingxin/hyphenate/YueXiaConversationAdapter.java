/*
 * Binds conversations from a list the caller owns, taking names and avatars from a uid-keyed cache
 * that fills lazily. A row with no cached user shows the raw uid and no avatar and requests the
 * public profile. When the profile arrives, the conversation's current row is redrawn.
 */
package com.ralsatra.qingxin.hyphenate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.qingxin.R;
import com.ralsatra.qingxin.proto.YueXiaApiProtoHelper;
import com.ralsatra.qingxin.proto.model.YueXiaACUserPublicInfoModel;
import com.ralsatra.qingxin.utils.YueXiaUIHelper;
import com.ralsatra.qingxin.widget.YueXiaAvatarView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 会话列表：对方的昵称和头像向应用服务器要，点一行进入聊天 */
public class YueXiaConversationAdapter extends RecyclerView.Adapter<YueXiaConversationAdapter.Holder> {
    private final Context mContext;
    private final List<V2TIMConversation> mConversations;
    /**
     * Grows for the adapter's lifetime; once a uid is cached, later binds use that entry and send
     * no request.
     */
    private final Map<String, YueXiaACUserPublicInfoModel> mUsers = new HashMap<>();

    public YueXiaConversationAdapter(Context context, List<V2TIMConversation> conversations) {
        mContext = context;
        mConversations = conversations;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.yue_xia_item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        V2TIMConversation c = mConversations.get(position);
        String uid = c.getUserID();
        YueXiaACUserPublicInfoModel user = mUsers.get(uid);
        holder.name.setText(user != null ? user.getName() : uid);
        holder.avatar.setAvatarUrl(user != null ? user.getAvatarUrl() : null);
        if (user == null) {
            YueXiaApiProtoHelper.sendACGetUserPublicInfoReq(mContext, uid, info -> {
                mUsers.put(uid, info);
                // Looks the conversation up again because rows may have moved or gone while the
                // request ran. A conversation no longer in the list is not redrawn.
                if (mConversations.contains(c)) notifyItemChanged(mConversations.indexOf(c));
            });
        }
        V2TIMMessage last = c.getLastMessage();
        // With no last message the text is empty. Any non-text message, not only an image, shows
        // the "[图片]" placeholder.
        holder.message.setText(last == null ? "" : last.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? last.getTextElem().getText() : "[图片]");
        // The count is always written, but its view is shown only when the count is above zero.
        holder.unread.setVisibility(c.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(c.getUnreadCount()));
        holder.itemView.setOnClickListener(v -> YueXiaUIHelper.showChatActivity(mContext, uid));
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final YueXiaAvatarView avatar;
        final TextView name, message, unread;

        /**
         * Looks up each view once per holder here rather than on every bind.
         */
        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.av_conversation_head);
            name = view.findViewById(R.id.tv_conversation_name);
            message = view.findViewById(R.id.tv_conversation_message);
            unread = view.findViewById(R.id.tv_conversation_unread);
        }
    }
}
