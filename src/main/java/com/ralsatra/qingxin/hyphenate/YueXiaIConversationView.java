/*
 * Receives the load result, told only whether the list is empty.
 */
package com.ralsatra.qingxin.hyphenate;

public interface YueXiaIConversationView {
    void onAllConversationsLoaded(boolean isEmptyList);
}
