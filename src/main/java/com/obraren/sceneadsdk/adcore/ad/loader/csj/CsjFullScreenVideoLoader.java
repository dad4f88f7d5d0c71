/*
 * Loads one full-screen video ad from the CSJ network for the position's code id and plays it over
 * an activity. loadAd keeps the ad the network returns and reports to the group; showAd needs that
 * successful load first. Show and close events are passed to the listener of the loader's current
 * group.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import unnamed.AdStratifyParams;

/**
 * A full-screen video ad of the ad network (CSJ), for video and interstitial positions.
 */
public class CsjFullScreenVideoLoader extends AdLoader {

    private TTFullScreenVideoAd videoAd;

    public CsjFullScreenVideoLoader(AdSource source, AdStratifyParams params, PositionConfigBean.PositionConfigItem config, int index) {
        super(source, params, config, index);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPositionId()).build();
        TTAdSdk.getAdManager().createAdNative(params.getContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Codes and messages are joined as "code-message", for example "5-timeout".
                loadFailed(code + "-" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored before loadSucceed so it is ready once the group hears of the
                // result.
                videoAd = ad;
                loadSucceed();
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // The listener is attached just before playback, and getAdListener is resolved on each
        // event.
        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                getAdListener().onAdShowed();
            }

            @Override
            public void onAdClose() {
                getAdListener().onAdClosed();
            }
        });
        videoAd.showFullScreenVideoAd(activity);
    }
}
