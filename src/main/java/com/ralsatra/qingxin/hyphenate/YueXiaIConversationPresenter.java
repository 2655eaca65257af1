package com.ralsatra.qingxin.hyphenate;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

public interface YueXiaIConversationPresenter {
    void loadAllConversations();

    /** 与列表共用的会话表，加载时就地更新 */
    List<V2TIMConversation> getConversations();
}
