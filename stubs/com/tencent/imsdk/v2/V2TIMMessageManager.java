// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: creating, sending and reading one-to-one messages.
package com.tencent.imsdk.v2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(null, new V2TIMImageElem(imagePath));
    }

    /**
     * groupID, priority, onlineUserOnly and offlinePushInfo are ignored, so only one-to-one sends
     * work here, while the real SDK also sends to groups. onSuccess or onError runs before this
     * returns, where the real SDK reports later.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.loginUser;
        message.msgID = UUID.randomUUID().toString();
        message.sender = me == null ? "" : me;
        message.receiver = receiver;
        message.timestamp = System.currentTimeMillis() / 1000;
        if (me == null || receiver == null || receiver.isEmpty()
                || message.imageElem != null && !new File(message.imageElem.path).isFile()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            callback.onError(me == null ? 6014 : 6017, me == null ? "not logged in" : "invalid receiver or image");
            return message.msgID;
        }
        if (message.imageElem != null) message.imageElem.upload();
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        boolean isNew = V2TIMManager.messages(me, receiver).isEmpty();
        V2TIMManager.messages(me, receiver).add(message);
        if (!receiver.equals(me)) {
            V2TIMManager.messages(receiver, me).add(message);
            Integer n = V2TIMManager.unread(receiver).get(me);
            V2TIMManager.unread(receiver).put(me, n == null ? 1 : n + 1);
        }
        callback.onSuccess(message);
        List<V2TIMConversation> changed = Collections.singletonList(V2TIMConversationManager.INSTANCE.conversation(me, receiver));
        for (V2TIMConversationListener l : new ArrayList<>(V2TIMConversationManager.INSTANCE.listeners)) {
            if (isNew) l.onNewConversation(changed);
            else l.onConversationChanged(changed);
        }
        if (receiver.equals(me)) {
            for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) l.onRecvNewMessage(message);
        }
        return message.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.loginUser;
        if (me == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMMessage> all = V2TIMManager.messages(me, userID);
        int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
        List<V2TIMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        callback.onSuccess(page);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (V2TIMManager.loginUser != null) V2TIMManager.unread(V2TIMManager.loginUser).remove(userID);
        callback.onSuccess();
    }
}
