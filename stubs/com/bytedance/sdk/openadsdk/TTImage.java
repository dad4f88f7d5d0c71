/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a picture of an ad, by its address.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
