// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: the logged-in user's conversations, newest first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();
    final List<V2TIMConversationListener> listeners = new ArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * nextSeq and count are ignored, so every conversation comes back in one call.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.loginUser;
        if (me == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>();
        Map<String, List<V2TIMMessage>> byPeer = V2TIMManager.history.get(me);
        if (byPeer != null) {
            for (String peer : byPeer.keySet()) list.add(conversation(me, peer));
        }
        list.sort((a, b) -> Long.compare(b.getLastMessage().timestamp, a.getLastMessage().timestamp));
        callback.onSuccess(new V2TIMConversationResult(list));
    }

    /**
     * clearMessage is ignored: the messages always go with the conversation, whereas the real SDK
     * keeps them when it is false.
     */
    public void deleteConversationList(List<String> conversationIDList, boolean clearMessage,
                                       V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        String me = V2TIMManager.loginUser;
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        for (String id : conversationIDList) {
            boolean found = me != null && id.startsWith("c2c_") && V2TIMManager.history.containsKey(me)
                    && V2TIMManager.history.get(me).remove(id.substring(4)) != null;
            if (found) V2TIMManager.unread(me).remove(id.substring(4));
            results.add(new V2TIMConversationOperationResult(id, found ? 0 : 6013, found ? "" : "no such conversation"));
        }
        callback.onSuccess(results);
    }

    V2TIMConversation conversation(String me, String peer) {
        List<V2TIMMessage> msgs = V2TIMManager.messages(me, peer);
        Integer unread = V2TIMManager.unread(me).get(peer);
        return new V2TIMConversation(peer, msgs.get(msgs.size() - 1), unread == null ? 0 : unread);
    }
}
