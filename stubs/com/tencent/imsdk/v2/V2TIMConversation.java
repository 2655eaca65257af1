// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: a one-to-one conversation as the user logged in now sees it.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private final String userID;
    private final V2TIMMessage lastMessage;
    private final int unread;

    V2TIMConversation(String userID, V2TIMMessage lastMessage, int unread) {
        this.userID = userID;
        this.lastMessage = lastMessage;
        this.unread = unread;
    }

    public String getUserID() {
        return userID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unread;
    }
}
