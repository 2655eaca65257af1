// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4000, "app id is empty");
            return;
        }
        manager = new TTAdManager();
        callback.success();
    }

    /** null until init succeeded, as in the SDK */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
