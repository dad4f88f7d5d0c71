/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): makes the loaders of ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
