/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a feed (flow) ad.
 */
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(AdSlot slot) {
        super(slot);
    }
}
