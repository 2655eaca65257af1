// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: the outcome of deleting one conversation.
package com.tencent.imsdk.v2;

public class V2TIMConversationOperationResult {
    private final String conversationID;
    private final int code;
    private final String info;

    V2TIMConversationOperationResult(String conversationID, int code, String info) {
        this.conversationID = conversationID;
        this.code = code;
        this.info = info;
    }

    public int getResultCode() {
        return code;
    }

    public String getResultInfo() {
        return info;
    }

    public String getConversationID() {
        return conversationID;
    }
}
