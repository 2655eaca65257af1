// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
