/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): a native ad made from its slot. Registering its
 * views reports it shown; a tap on a click view reports a click, on a creative view a creative click. Its image is
 * one picture at an address made from the code id; it opens a landing page (interaction type 3).
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    private final String codeId;
    private TTAppDownloadListener downloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);

        default void onAdCreativeClick(View view, TTNativeAd ad) {
        }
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

    /** No icon: the stand-in's ads show only their image. */
    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("https://ad.example/" + codeId + ".png"));
    }

    /** The network's "广告" mark: a small grey block. */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public int getInteractionType() {
        return 3;
    }

    /** A large image (3). */
    public int getImageMode() {
        return 3;
    }

    /** Download ads report their download here; the stand-in's ads open no download. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        listener.onAdShow(this);
    }
}
