/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): loads ads. Each load answers on the main thread,
 * as the network's callbacks do, with an ad made from the slot (its code id and a title), or with the error
 * "no fill" when the slot's code id starts with "nofill". Express ads make their views in the loader's context.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_FILL = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        /** The video is on the device; the stand-in's ads have no video to fetch. */
        default void onFullScreenVideoCached() {
        }
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** The listener of the network's old interaction ads, which the stand-in does not load. */
    public interface InteractionAdListener {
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

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        MAIN.post(() -> {
            if (noFill(slot)) {
                listener.onError(ERROR_NO_FILL, "no fill");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new TTNativeAd(slot)));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        MAIN.post(() -> {
            if (noFill(slot)) {
                listener.onError(ERROR_NO_FILL, "no fill");
            } else {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                ads.add(new TTNativeExpressAd(context, slot));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static boolean noFill(AdSlot slot) {
        return slot.getCodeId() == null || slot.getCodeId().startsWith("nofill");
    }
}
