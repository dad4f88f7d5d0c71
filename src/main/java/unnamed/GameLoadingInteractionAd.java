/*
 * Loads a template interstitial for an H5GameActivity and shows it as soon as it renders, unless
 * the activity reports that its quit dialog is showing. loadAd takes only a code id. The load
 * callback binds listeners to the first ad, keeps it in expressAd and renders it, and
 * onRenderSuccess calls showInteraction directly. Nothing here reloads after a display, so every
 * new ad needs another loadAd call.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.cmcm.cmgame.activity.H5GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板插屏广告
 * */
public class GameLoadingInteractionAd {
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    private TTAdNative adNative;
    private AdSlot adSlot;
    private TTNativeExpressAd expressAd;
    private List<TTNativeExpressAd> ads = new ArrayList<>();

    /**
     * Typed as H5GameActivity because showInteraction asks it about the quit dialog; it is also
     * the context for the loader and for the dislike callback.
     */
    private H5GameActivity activity;

    private int state;

    private String codeId;
    /**
     * Neither this nor reportId is assigned after construction, so every report carries empty
     * strings.
     */
    private String sceneId = "";
    private String reportId = "";

    public GameLoadingInteractionAd(H5GameActivity activity){
        this.state = 3;
        this.activity = activity;
    }

    public void loadAd(String codeId) {
        // An empty or null code id only logs and loads nothing.
        if (TextUtils.isEmpty(codeId)){
            Log.d("gamesdk_gload_AD", "loadInteraction codeId is empty");
            return;
        }
        Log.d("gamesdk_gload_AD", "loadInteraction ADId:" + codeId);
        float expressWidth = 320;
        float expressHeight = 0;
        if (GameAdConfig.getInteractionConfig() != null) {
            expressHeight = GameAdConfig.getInteractionConfig().getExpress_height();
            expressWidth = GameAdConfig.getInteractionConfig().getExpress_width();
        }
        // The null check short-circuits the first call, while codeId is still null. After that the
        // slot is rebuilt only when the code id changes, so the size from the first build stays
        // for the same id.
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
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_gload_AD", "loadInteraction  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty batch keeps the previous expressAd.
                if (ads.isEmpty()) return;
                // The field keeps the latest batch only, so earlier ads do not pile up.
                GameLoadingInteractionAd.this.ads.clear();
                GameLoadingInteractionAd.this.ads.addAll(ads);
                LogUtils.logd("gamesdk_gload_AD", "loadInteraction load success express : " + ads.size());
                // Only the first ad gets listeners; it becomes expressAd and is rendered.
                bindListener(ads);
                expressAd = ads.get(0);
                expressAd.render();
                // Empties the SDK's list; the field keeps its own copy from addAll.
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
                LogUtils.logd("gamesdk_gload_AD", "express dislike:" + value);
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
                // Both reports use type 8, with reportId still the empty string.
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
                LogUtils.logd("gamesdk_gload_AD", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // No pending-state check here: every successful render goes straight to
                // showInteraction.
                showInteraction();
            }
        };
    }

    private boolean showInteraction() {
        LogUtils.logd("gamesdk_gload_AD", "bindAd");
        // Without an ad this returns false and starts no reload.
        if (expressAd == null) {
            state = 2;

            return false;
        }
        try {
            state = 1;
            // While the quit dialog is up, the rendered ad is not shown and no later step in this
            // class shows it; state is still 1 and the method still returns true.
            if(activity.isQuitDialogIsShowing()){
                LogUtils.logd("gamesdk_gload_AD", "isQuitDialogIsShowing");
            }else {
                LogUtils.logd("gamesdk_gload_AD", "showGameLooading_EIAD");
                expressAd.showInteractionExpressAd(activity);
            }

            return true;
        } catch (Exception e) {
            // Any exception from the dialog check or the show is printed and turns into false,
            // which onRenderSuccess ignores.
            e.printStackTrace();
            return false;
        }
    }

    private void reportEvent(byte id) {
        // The empty sceneId fills the first and sixth places, and codeId comes from the last
        // loadAd.
        new AdStatReporter().reportAd(sceneId, codeId, "", id, "游戏加载模板插屏", sceneId, "模板插屏", "今日头条");
    }
}
