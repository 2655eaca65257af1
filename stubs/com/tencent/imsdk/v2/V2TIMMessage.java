// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: a one-to-one message. isSelf and the peer's id are seen from the user logged in now.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1, V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2, V2TIM_MSG_STATUS_SEND_FAIL = 3;
    final int elemType;
    final V2TIMTextElem textElem;
    final V2TIMImageElem imageElem;
    String msgID, sender, receiver, cloudCustomData;
    long timestamp;
    int status = 1;

    V2TIMMessage(V2TIMTextElem text, V2TIMImageElem image) {
        elemType = text != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_IMAGE;
        textElem = text;
        imageElem = image;
    }

    public String getSender() {
        return sender;
    }

    /** a message without a sender was made here while logged out */
    public boolean isSelf() {
        return sender == null || sender.isEmpty() || sender.equals(V2TIMManager.loginUser);
    }

    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data;
    }
}
