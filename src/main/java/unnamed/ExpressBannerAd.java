/*
 * Loads a template banner through the TTAdNative SDK, renders it off screen and puts the rendered
 * view into a container the caller supplies. loadAd builds or reuses the AdSlot and starts the
 * load. The load callback binds interaction and dislike callbacks to the first ad and renders it,
 * and onRenderSuccess stores the view. The state field links rendering to showing: a show request
 * that finds no view sets state 2 and reloads, so the next successful render displays at once.
 * Each successful display also starts a reload, so a fresh view is ready for the next showAd.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板banner广告
 * */
public class ExpressBannerAd {
    /**
     * Built on the first bind and reused for every later ad, so its callbacks read sceneId,
     * adCodeId and reportId as they are when the event fires.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    private TTAdNative adNative;
    private AdSlot adSlot;
    private List<TTNativeExpressAd> ads = new ArrayList<>();

    private Activity activity;

    /**
     * Set to 3 by the constructor and hideAd, 2 while a show waits for a render, and 1 once a view
     * is in the container; only onRenderSuccess reads it.
     */
    private int state;

    private int expressWidth;
    private int expressHeight;

    private ViewGroup container;
    /**
     * Latest rendered banner view; null until the first onRenderSuccess, then replaced by each
     * later render.
     */
    private View expressView;

    private String adCodeId;

    private String sceneId;
    private String reportId;

    public ExpressBannerAd(Activity activity){
        this.state = 3;
        this.expressWidth = (int) DisplayUtils.dpToPx(activity, 142.0F);
        this.expressHeight = (int) DisplayUtils.dpToPx(activity, 121.0F);
        this.activity = activity;
    }

    public void setContainer(ViewGroup loadingContainer) {
        container = loadingContainer;
    }

    /**
     * Repeats the last load with the stored ids, so it requests nothing until loadAd has run once
     * with a non-empty code id.
     */
    private void reloadAd() {
        loadAd(adCodeId, sceneId, reportId);
    }

    /**
     * sceneId and reportId are stored. Both go into every later report and into each reload. An
     * empty or null codeId logs and does nothing.
     */
    public void loadAd(String codeId, String sceneId, String reportId) {
        if (TextUtils.isEmpty(codeId)){
            Log.d("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }
        Log.d("gamesdk_ExpressBanner", "loadBannerAd ADId:" + codeId);
        // Used only when no banner config exists: 320 wide and 0 high; with a config, both values
        // come from it.
        int expressWidth = 320;
        int expressHeight = 0;
        if (GameAdConfig.getBannerConfig() != null) {
            expressWidth = GameAdConfig.getBannerConfig().getExpress_width();
            expressHeight = GameAdConfig.getBannerConfig().getExpress_height();
        }
        // The null check short-circuits the first call, while adCodeId is still null. After that
        // the slot is rebuilt only when the code id changes, so a reload with the same id keeps
        // the size read when the slot was built.
        if (adSlot == null || !this.adCodeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        this.adCodeId = codeId;
        this.sceneId = sceneId;
        this.reportId = reportId;

        // Created lazily from the activity; if creation throws, the exception is printed and the
        // method returns without loading.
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
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: "
                        + code + " message: " + message);
                reportEvent((byte) 21);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty batch leaves the earlier ads and view in place.
                if (ads.isEmpty()) return;

                // The field keeps the latest batch only, so earlier ads do not pile up.
                ExpressBannerAd.this.ads.clear();
                ExpressBannerAd.this.ads.addAll(ads);
                LogUtils.logd("gamesdk_ExpressBanner", "load success express : " + ads.size());
                // Only the first ad gets listeners and is rendered. For example, with a batch of 2
                // ads the first is rendered and the second only sits in the field.
                bindListener(ads);
                ads.get(0).render();
                // Removes the ad from the SDK's list only; the field already holds its own copy
                // from addAll.
                ads.remove(0);
            }
        });
    }

    private void bindListener(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) return;
        if (interactionListener == null) {
            createInteractionListener();
        }
        // A dislike choice empties the container, taking the banner off screen; expressView itself
        // stays set.
        TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                LogUtils.logd("gamesdk_ExpressBanner", "express dislike:" + value);
                container.removeAllViews();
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
                // Clicks and shows are each reported twice: once through reportEvent and once
                // through AdEventReporter with type 7.
                AdEventReporter.report(reportId, 7, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportEvent((byte) 1);
                AdEventReporter.report(reportId, 7, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportEvent((byte) 40);
                LogUtils.logd("gamesdk_ExpressBanner", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Every render replaces the stored view, but only a pending show (state 2)
                // displays it here; otherwise it waits for the next showAd.
                expressView = view;
                if (state == 2) {
                    showBannerView();
                }
            }
        };
    }

    public void hideAd() {
        if (container != null) {
            container.setVisibility(View.GONE);
            state = 3;
        }
    }

    public boolean showAd() {
        // Without a container this returns false and changes neither state nor loading, unlike
        // showBannerView.
        if (container == null) return false;
        return showBannerView();
    }

    private boolean showBannerView() {
        if (container == null) {
            state = 3;
            return false;
        }
        // No view yet: state 2 records the request and the load's render callback comes back here
        // to display it.
        if (expressView == null) {
            state = 2;
            reloadAd();
            return false;
        }
        try {
            state = 1;
            // The old banner goes first, so the container holds a single view.
            container.removeAllViews();
            container.addView(expressView);
            container.setVisibility(View.VISIBLE);
            // Loads the next banner right after a display; its render replaces expressView but,
            // with state 1, does not show it.
            reloadAd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a container call throws; state is already 1 at that point.
        return false;
    }

    /**
     * A later loadAd recreates the loader, and the next bind recreates the listener; container,
     * adSlot and expressView are kept.
     */
    public void release(){
        activity = null;
        ads.clear();
        interactionListener = null;
        adNative = null;
    }

    private void reportEvent(byte id) {
        // sceneId fills both the first and the sixth argument and adCodeId the second, using
        // whatever the latest loadAd stored.
        new AdStatReporter().reportAd(sceneId, adCodeId, "", id, "模板banner", sceneId, "模板banner", "今日头条");
    }
}
