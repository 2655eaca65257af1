/*
 * Fetches up to 100 conversations from the IM SDK, keeps only those carrying a non-empty user ID
 * (one-to-one chats), and stores them in a list the view reads through getConversations. The view
 * is told only whether that list ended up empty.
 */
package com.ralsatra.qingxin.hyphenate;

import com.ralsatra.qingxin.utils.YueXiaTLog;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/** 从 IM 取单聊会话（新的在前），放进共用的会话表 */
public class YueXiaConversationPresenterImpl implements YueXiaIConversationPresenter {
    private final YueXiaIConversationView mView;
    /**
     * Returned as-is by getConversations, so callers holding it see each reload's clear and refill
     * in place.
     */
    private final List<V2TIMConversation> mConversations = new ArrayList<>();

    public YueXiaConversationPresenterImpl(YueXiaIConversationView view) {
        mView = view;
    }

    @Override
    public void loadAllConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Cleared only on success, so a failed load leaves the previous result untouched.
                mConversations.clear();
                for (V2TIMConversation c : result.getConversationList()) {
                    if (c.getUserID() != null && !c.getUserID().isEmpty()) mConversations.add(c);
                }
                mView.onAllConversationsLoaded(mConversations.isEmpty());
            }

            @Override
            public void onError(int code, String desc) {
                // Errors are only logged; the view gets no callback.
                YueXiaTLog.error("load conversations: " + desc);
            }
        });
    }

    @Override
    public List<V2TIMConversation> getConversations() {
        return mConversations;
    }
}
