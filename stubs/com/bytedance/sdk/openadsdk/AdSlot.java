/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): what a load asks for: the ad's code id, and an express
 * ad's view size.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private float expressWidth;
    private float expressHeight;

    public String getCodeId() {
        return codeId;
    }

    /** The express (template) view's size in dp; 0 leaves that side to its content. */
    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        // The stand-in's ads do not depend on these.

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        /**
         * This stub gives one ad per load whatever the count; the network's loads can give
         * several.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
