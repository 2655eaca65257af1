// Stand-in for ByteDance's ad SDK (com.bytedance.sdk.openadsdk), which is not served here: it fetches no ads,
// each ad is a local placeholder view marked AD. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private float width;
    private float height;
    private int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public float getExpressViewAcceptedWidth() {
        return width;
    }

    public float getExpressViewAcceptedHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignored here, as is the load type below, while the SDK's builder keeps both on the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** in dp; a height of 0 lets the ad choose its own */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
