/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk), an ad service no registry serves. Its loads answer
 * with ads made from the request (see TTAdNative). Entry point: the ad manager.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
