/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): what a load asks for, by the ad's code id.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
