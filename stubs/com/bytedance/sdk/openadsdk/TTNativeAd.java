/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a native ad made from its slot. Registering its
 * views reports it shown; a tap on a click view reports a click.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    private final String codeId;
    private TTAppDownloadListener downloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(AdSlot slot) {
        this.codeId = slot.getCodeId();
    }

    public String getTitle() {
        return "示例广告 " + codeId;
    }

    public String getDescription() {
        return "广告代码位 " + codeId;
    }

    /** Download ads report their download here; the stand-in's ads open no download. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }
}
