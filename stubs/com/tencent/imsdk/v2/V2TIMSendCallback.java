// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), in memory: a send callback (uploads finish at once, so no progress is reported).
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
