/*
 * Loads one feed ad from the CSJ network for the position's code id and shows it through a native
 * render. loadAd asks the network, keeps the first ad of its answer wrapped as a NativeAd, and
 * reports the outcome to the stratify group through loadSucceed or loadFailed. showAd later hands
 * that wrapped ad to a render inside the worker's banner container. The wrapper's registerView
 * passes the network's show and click events on to the listener of whichever group holds the
 * loader at that moment.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;

import java.util.Collections;
import java.util.List;

import unnamed.AdStratifyParams;
import unnamed.AppDownloadInstallListener;
import unnamed.FlowAdRender;
import unnamed.NativeAdRender;

/**
 * A feed (flow) ad of the ad network (CSJ), shown by a render in the worker's banner container: the worker's own
 * render factory's, else a FlowAdRender.
 */
public class CsjFeedLoader extends AdLoader {

    private NativeAd<TTFeedAd> nativeAd;

    public CsjFeedLoader(AdSource source, AdStratifyParams params, PositionConfigBean.PositionConfigItem config, int index) {
        super(source, params, config, index);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getPositionId()).build();
        TTAdSdk.getAdManager().createAdNative(params.getContext()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure message joins code and text with a dash, so code 5 with message
                // "timeout" is recorded as "5-timeout".
                loadFailed(code + "-" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // An answer with no ads counts as a failure; when there are several, only the
                // first is kept and the rest are dropped.
                if (ads.isEmpty()) {
                    loadFailed("no ad");
                    return;
                }
                TTFeedAd ad = ads.get(0);
                ad.setDownloadListener(new AppDownloadInstallListener(CsjFeedLoader.this));
                // The ad is stored before loadSucceed, because that call notifies the group at
                // once and the group may read getNativeADData right away.
                nativeAd = new CsjNativeAd(ad);
                loadSucceed();
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        AdWorkerParams workerParams = getAdWorkerParams();
        ViewGroup container = workerParams != null ? workerParams.getBannerContainer() : null;
        // With no worker params (as after destroy) or no banner container, nothing is drawn and no
        // show event fires.
        if (container == null) {
            return;
        }
        // A custom render factory takes precedence and receives the ad type, activity, container
        // and ad; otherwise the default FlowAdRender draws into the container.
        NativeAdRender render = workerParams.getCusStyleRenderFactory() != null
                ? workerParams.getCusStyleRenderFactory().getNativeAdRender(getAdType(), activity, container, nativeAd)
                : new FlowAdRender(activity, container);
        render.render(nativeAd);
    }

    @Override
    public boolean isSupportNativeRender() {
        // True marks this loader's ad as one that a render can draw from getNativeADData.
        return true;
    }

    @Override
    public NativeAd<?> getNativeADData() {
        return nativeAd;
    }

    /**
     * It is an inner class so that its event callbacks reach the enclosing loader's getAdListener.
     */
    private class CsjNativeAd extends NativeAd<TTFeedAd> {

        CsjNativeAd(TTFeedAd ad) {
            super(ad);
        }

        @Override
        public String getTitle() {
            return nativeAdObj.getTitle();
        }

        @Override
        public String getDescription() {
            return nativeAdObj.getDescription();
        }

        @Override
        public void registerView(ViewGroup container, View clickView) {
            List<View> clickViews = Collections.singletonList(clickView);
            // Only clickView opens the ad, since the list of creative views is empty. The listener
            // is looked up on every event, so a loader taken from the cache into a new group
            // reports to that group.
            nativeAdObj.registerViewForInteraction(container, clickViews, Collections.emptyList(), new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    getAdListener().onAdClicked();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    getAdListener().onAdShowed();
                }
            });
        }
    }
}
