// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: the login. Every user's conversations live in this process, so a message sent to a
// user is in that user's conversations once they log in here.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    static String loginUser;
    static final Map<String, Map<String, List<V2TIMMessage>>> history = new HashMap<>();
    static final Map<String, Map<String, Integer>> unread = new HashMap<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    /**
     * Any non-empty userSig logs in, and no initSDK is needed first; the real SDK needs initSDK
     * and checks the signature with its server.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid userID or userSig");
            return;
        }
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        callback.onSuccess();
    }

    static List<V2TIMMessage> messages(String user, String peer) {
        Map<String, List<V2TIMMessage>> byPeer = history.get(user);
        if (byPeer == null) history.put(user, byPeer = new LinkedHashMap<>());
        List<V2TIMMessage> list = byPeer.get(peer);
        if (list == null) byPeer.put(peer, list = new ArrayList<>());
        return list;
    }

    static Map<String, Integer> unread(String user) {
        Map<String, Integer> map = unread.get(user);
        if (map == null) unread.put(user, map = new HashMap<>());
        return map;
    }
}
