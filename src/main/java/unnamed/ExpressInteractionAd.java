/*
 * Loads a template interstitial through the TTAdNative SDK and shows it over the activity once it
 * has rendered. loadAd builds or reuses the AdSlot and starts the load. The callback binds
 * listeners to the first ad, keeps it in expressAd and renders it. showAd displays expressAd if
 * one exists and starts loading the next. Without one it sets state 2 and loads, and
 * onRenderSuccess then displays the ad as soon as it renders. Clicks and shows go to two
 * reporters, the second with type 8.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板插屏广告
 * */
public class ExpressInteractionAd {
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    private TTAdNative adNative;
    private AdSlot adSlot;
    /**
     * The ad that showAd displays. It is set on each successful load and not cleared by showing,
     * so until the reload after a show arrives it still refers to the ad just shown.
     */
    private TTNativeExpressAd expressAd;
    private List<TTNativeExpressAd> ads = new ArrayList<>();

    private Activity activity;

    /**
     * Set to 3 by the constructor, 2 while a show waits for a render, and 1 once a display has
     * been tried; only onRenderSuccess reads it.
     */
    private int state;

    private String codeId;
    private String sceneId;
    private String reportId;

    public ExpressInteractionAd(Activity activity){
        this.state = 3;
        this.activity = activity;
    }

    private void reloadAd() {
        loadAd(codeId, sceneId, reportId);
    }

    /**
     * sceneId and reportId are stored. Both are reused by reloads and reports. An empty or null
     * codeId logs and does nothing.
     */
    public void loadAd(String codeId, String sceneId, String reportId) {
        if (TextUtils.isEmpty(codeId)){
            Log.d("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
            return;
        }
        Log.d("gamesdk_ExpressInterac", "loadInteraction ADId:" + codeId);
        // These 320 by 0 defaults apply only when no interaction config exists.
        float expressWidth = 320;
        float expressHeight = 0;
        if (GameAdConfig.getInteractionConfig() != null) {
            expressHeight = GameAdConfig.getInteractionConfig().getExpress_height();
            expressWidth = GameAdConfig.getInteractionConfig().getExpress_width();
        }
        // The null check short-circuits the first call, while codeId is still null. Later the slot
        // is rebuilt only when the code id changes, so a changed config size takes effect only
        // with a new id.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        this.codeId = codeId;
        this.sceneId = sceneId;
        this.reportId = reportId;

        // Created lazily from the activity; if creation throws, the exception is printed and the
        // load is skipped.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adNative == null) {
            return;
        }
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_ExpressInterac", "loadInteraction  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty batch keeps the previous expressAd.
                if (ads.isEmpty()) return;
                // The field keeps the latest batch only, so earlier ads do not pile up.
                ExpressInteractionAd.this.ads.clear();
                ExpressInteractionAd.this.ads.addAll(ads);
                LogUtils.logd("gamesdk_ExpressInterac", "loadInteraction load success express : " + ads.size());
                // Listeners go on the first ad only, and that ad becomes expressAd and is
                // rendered.
                bindListener(ads);
                expressAd = ads.get(0);
                expressAd.render();
                // Empties the SDK's list; the field still holds its own copy.
                ads.clear();
            }
        });
    }

    private void bindListener(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) return;
        if (interactionListener == null) {
            createInteractionListener();
        }
        TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // A dislike choice is only logged; no field here changes.
                LogUtils.logd("gamesdk_ExpressInterac", "express dislike:" + value);
            }

            @Override
            public void onCancel() {

            }
        };
        if (ads.size() > 0) {
            ads.get(0).setExpressInteractionListener(interactionListener);
            ads.get(0).setDislikeCallback(activity, dislikeCallback);
        }
    }

    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                reportEvent((byte) 2);
                AdEventReporter.report(reportId, 8, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportEvent((byte) 1);
                AdEventReporter.report(reportId, 8, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportEvent((byte) 40);
                LogUtils.logd("gamesdk_ExpressInterac", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Displays only when a show is pending (state 2); a render that follows a normal
                // show leaves expressAd waiting for the next showAd.
                if (state == 2) showInteraction(activity);
            }
        };
    }

    public boolean showAd() {
        return showInteraction(activity);
    }

    private boolean showInteraction(Activity activity) {
        LogUtils.logd("gamesdk_ExpressInterac", "bindAd");
        // No ad yet: state 2 marks the request, and the render callback of this load shows it.
        if (expressAd == null) {
            state = 2;
            reloadAd();
            return false;
        }
        try {
            state = 1;
            expressAd.showInteractionExpressAd(activity);
            // Starts the next load right after a show; when it lands, it replaces expressAd.
            reloadAd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A later loadAd recreates the loader, and the next bind recreates the listener; expressAd and
     * adSlot are kept.
     */
    public void release(){
        activity = null;
        ads.clear();
        interactionListener = null;
        adNative = null;
    }

    private void reportEvent(byte id) {
        // sceneId fills the first and sixth places, and codeId is the one stored by the last
        // loadAd.
        new AdStatReporter().reportAd(sceneId, codeId, "", id, "模板插屏", sceneId, "模板插屏", "今日头条");
    }
}
