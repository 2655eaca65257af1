// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        /**
         * Only one scene exists here, while the SDK's enum lists more.
         */
        CUSTOMIZE_SCENES
    }
}
