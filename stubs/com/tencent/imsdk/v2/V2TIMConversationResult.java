// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: one page of conversations (all of them: the list is never paged).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    private final List<V2TIMConversation> list;

    V2TIMConversationResult(List<V2TIMConversation> list) {
        this.list = list;
    }

    public List<V2TIMConversation> getConversationList() {
        return list;
    }
}
