/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): loads ads. Each load answers on the main thread,
 * as the network's callbacks do, with an ad made from the slot (its code id and a title), or with the error
 * "no fill" when the slot's code id starts with "nofill".
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_FILL = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        MAIN.post(() -> {
            if (noFill(slot)) {
                listener.onError(ERROR_NO_FILL, "no fill");
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(slot)));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            if (noFill(slot)) {
                listener.onError(ERROR_NO_FILL, "no fill");
            } else {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    private static boolean noFill(AdSlot slot) {
        return slot.getCodeId() == null || slot.getCodeId().startsWith("nofill");
    }
}
