/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a full-screen video ad. Showing it plays no video:
 * it reports shown, then closed, on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();

        // The stand-in plays no video: it reports none of these.

        default void onAdVideoBarClick() {
        }

        default void onVideoComplete() {
        }

        default void onSkippedVideo() {
        }
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdShow());
        main.post(() -> listener.onAdClose());
    }
}
