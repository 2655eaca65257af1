/*
 * Empties the shared history and unread maps and drops conversation listeners, so nothing from one
 * test carries over into the next.
 */
package com.tencent.imsdk.v2

/** forgets what the IM stand-in keeps for every user of the process, so each test starts without messages */
fun forgetAllMessages() {
    V2TIMManager.history.clear()
    V2TIMManager.unread.clear()
    V2TIMConversationManager.INSTANCE.listeners.clear()
}
