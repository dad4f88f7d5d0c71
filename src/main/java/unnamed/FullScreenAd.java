/*
 * Loads one full-screen video ad through the TTAdNative SDK and shows it on the stored activity.
 * loadAd builds or reuses the AdSlot and requests a video. The load callback keeps the ad in
 * fullScreenAd and attaches a listener that reports show, click, close, completion and skip.
 * showAd displays the held ad once and clears it, and the ad's close callback loads the next, so
 * at most one ad is held at a time. When showAd finds no ad, it reports that and starts a load
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏广告
 * */
public class FullScreenAd {

    private AdSlot adSlot;
    private TTFullScreenVideoAd fullScreenAd  = null;
    private TTAdNative adNative;

    /**
     * With these empty defaults, a showAd before any load passes an empty code id to loadAd, which
     * returns without loading.
     */
    private String codeId = "";
    private String sceneId = "";

    private Activity activity;

    private String reportId;

    public FullScreenAd(Activity activity){
        this.activity = activity;
    }

    /**
     * Nothing is loaded for an empty codeId.
     */
    public void loadAd(String codeId, String sceneId, String reportId){
        if(codeId.isEmpty()){
            return;
        }
        if (adNative == null) {
            // Created from GameSdk's context, not the activity; release nulls it and the next load
            // creates it again.
            adNative = TTAdSdk.getAdManager().createAdNative(GameSdk.getContext());
            if (adNative == null) {
                return;
            }
        }
        // Rebuilt only when the code id changes; an unchanged id reuses the slot with its 1080 by
        // 1920 image size and orientation 1.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920) //这个参数根据实际业务所需尺寸设置即可
                    .setOrientation(1)
                    .build();
        }
        Log.d("gamesdk_FullScreen","loadAd mFullScreenAdID: " + codeId);
        this.codeId = codeId;
        this.sceneId = sceneId;
        this.reportId = reportId;
        // Every call starts a new request, and whichever load callback runs last sets
        // fullScreenAd.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is only logged and leaves fullScreenAd as it was.
                Log.d("gamesdk_FullScreen","loadAd onError - code: " + code + " message: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)  {
                Log.d("gamesdk_FullScreen","FullVideoAd loaded");
                // This ad is kept until it is shown, the next successful load replaces it or
                // release clears it.
                fullScreenAd = ad;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    boolean isComplete = false;
                    @Override
                    public void onAdShow() {
                        isComplete = false;
                        Log.d("gamesdk_FullScreen","FullVideoAd show");
                        reportEvent((byte) 1);
                        // Show, click, close and skip go to AdEventReporter with type 4 and
                        // actions 1, 2, 3 and 4; completion goes only through reportEvent.
                        AdEventReporter.report(FullScreenAd.this.reportId, 4, 1);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("gamesdk_FullScreen","FullVideoAd bar click");
                        reportEvent((byte) 2);
                        AdEventReporter.report(FullScreenAd.this.reportId, 4, 2);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("gamesdk_FullScreen","FullVideoAd close");
                        reportEvent((byte) 20);
                        AdEventReporter.report(FullScreenAd.this.reportId, 4, 3);
                        // Requests the replacement as soon as the ad closes, reusing the ids
                        // stored by the last loadAd.
                        loadAd(FullScreenAd.this.codeId, FullScreenAd.this.sceneId, FullScreenAd.this.reportId);
                    }

                    @Override
                    public void onVideoComplete() {
                        isComplete = true;
                        Log.d("gamesdk_FullScreen","FullVideoAd complete");
                        reportEvent((byte) 22);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("gamesdk_FullScreen","FullVideoAd skipped");
                        reportEvent((byte) 25);
                        AdEventReporter.report(FullScreenAd.this.reportId, 4, 4);
                    }
                });
            }
            @Override
            public void onFullScreenVideoCached() {
                Log.d("gamesdk_FullScreen","FullVideoAd video cached");
            }
        });
    }

    private void reportEvent(byte id) {
        // A fixed string fills the first place here, and codeId and sceneId fill the second and
        // third, unlike in the template ad classes.
        new AdStatReporter().reportAd("key_ad_tt", codeId, sceneId, id, "游戏内全屏视频", sceneId, "全屏视频", "今日头条");
    }

    /**
     * Returns false when no ad has loaded, the loaded one was shown already or the activity was
     * released. In that case it reports event 4 and starts a load, so the caller has to try again
     * later.
     */
    public boolean showAd() {
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
            // An ad shows once; its close loads the next.
            fullScreenAd = null;
            return true;
        } else {
            reportEvent((byte) 4);
            // Retries with the stored ids; before any load these are empty and loadAd returns at
            // once.
            loadAd(codeId, sceneId, reportId);
            return false;
        }
    }

    /**
     * After this, showAd returns false because activity stays null, while a later loadAd still
     * recreates the loader and slot.
     */
    public void release(){
        activity = null;
        adSlot = null;
        adNative = null;
        fullScreenAd = null;
    }
}
