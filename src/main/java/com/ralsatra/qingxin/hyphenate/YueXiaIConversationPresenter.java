/*
 * Loads conversations and exposes the loaded list to the view.
 */
package com.ralsatra.qingxin.hyphenate;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public interface YueXiaIConversationPresenter {
    void loadAllConversations();

    List<V2TIMConversation> getConversations();
}
