/*
 * Shows one Pangle (TTAdSdk) native ad inside a caller-supplied container as an in-game
 * interstitial and keeps the next ad preloaded. The constructor looks up the ad views in the
 * container, sizes the image, and wires the close area; setAdParams stores the placement and game
 * IDs, clears the cache and requests ads. The load callback appends results to adCache and calls
 * refreshAd, which binds the first cached ad's text, images and click and show tracking, removes
 * it from the cache and sets adReady. showAd then makes the container visible only when adReady is
 * true. Closing, through the close area or closeAd, hides the container and calls refreshAd again,
 * so the next cached ad is bound or a new request is sent. Click, exposure, failure and not-ready
 * events go to AdStatReporter and AdEventReporter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {
    /**
     * Becomes true only in refreshAd after a cached ad was bound; set false on an empty cache, an
     * empty load result, or after the retries in onError run out.
     */
    private boolean adReady = false;
    private AdSlot adSlot;
    private String posId;
    private String gameName;
    private String gameId;
    /**
     * showAd only tests this list for emptiness; initAdPriority always fills it with one entry, so
     * showAd always reaches showIfReady.
     */
    private List<String> adPriority = new ArrayList<>();
    private int retryCount = 0;
    private ViewGroup container;

    private TTAdNative nativeAdLoader;
    private TTAdNative.NativeAdListener adLoadListener;
    private TTAdNative.InteractionAdListener adInteractionListener;

    private ImageView adImageView;
    private ImageView iconImageView;
    private TextView titleText;
    private TextView descText;
    private Button downloadButton;
    private Button detailButton;
    private ImageView logoImageView;

    // 已展示标记，防止重复提交统计
    private boolean adShown = false;
    /**
     * First-in, first-out queue: onNativeAdLoad appends and refreshAd consumes index 0.
     */
    private List<TTNativeAd> adCache = new ArrayList<>();

    /**
     * These static helpers let the close-area lambda reach the instance's container, refresh and
     * listener.
     */
    public static ViewGroup getContainer(InterstitialAdManager manager) {
        return manager.container;
    }

    public static void triggerRefresh(InterstitialAdManager manager) {
        manager.refreshAd();
    }

    public static TTAdNative.InteractionAdListener getInteractionListener(InterstitialAdManager manager) {
        return manager.adInteractionListener;
    }

    /**
     * The container must hold every view ID used in initViews, including the close area and the
     * image and logo inside a RelativeLayout, or initViews fails on a null reference or cast.
     */
    public InterstitialAdManager(ViewGroup container) {
        this.container = container;
        Log.d("gamesdk_InterAD", "mGameName - " + gameName);
        initAdPriority();
        initViews();
    }

    /**
     * posId must be non-null because loadAd calls isEmpty() on it; an empty posId stores the
     * values but sends no request.
     */
    public void setAdParams(String posId, String gameName, String gameId) {
        this.posId = posId;
        this.gameName = gameName;
        this.gameId = gameId;

        resetAndLoad();
    }

    private boolean hasAdPriority() {
        return adPriority != null && !adPriority.isEmpty();
    }

    private void initAdPriority() {
        if (adPriority.isEmpty()) {
            // 仅加载穿山甲广告
            adPriority.add("key_ad_tt");
            Log.d("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
        }
    }

    private void initViews() {
        // 穿山甲广告资源
        adImageView = container.findViewById(R.id.cmgame_sdk_image_view_ad);
        iconImageView = container.findViewById(R.id.cmgame_sdk_icon_ad);
        titleText = container.findViewById(R.id.cmgame_sdk_ad_title);
        descText = container.findViewById(R.id.cmgame_sdk_text_ad);
        downloadButton = container.findViewById(R.id.cmgame_sdk_button_ad_download);
        detailButton = container.findViewById(R.id.cmgame_sdk_button_ad_detail);
        logoImageView = container.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);

        RelativeLayout closeArea = container.findViewById(R.id.cmgame_sdk_close_button_area);
        // INVISIBLE keeps the container's layout space, and refreshing at once binds the next ad
        // while the container is hidden.
        closeArea.setOnClickListener(v -> {
            if (getContainer(InterstitialAdManager.this) != null) {
                getContainer(InterstitialAdManager.this).setVisibility(View.INVISIBLE);
                triggerRefresh(InterstitialAdManager.this);
                if (getInteractionListener(InterstitialAdManager.this) != null) {
                    // 暂不处理
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        adjustLayout();
    }

    /**
     * Sets the image height to width × 0.527 (188 / 357 ≈ 0.527); for a 1080 px wide screen that
     * is (int) 569.16 = 569 px, and the logo's top margin becomes that height minus the pixel
     * value for 30 dp, placing it near the image's bottom edge.
     */
    private void adjustLayout() {
        int dstWidth = DisplayUtils.getScreenWidth(GameSdk.getContext());
        double ratio = 0.527;//357 : 188
        int dstHeight = (int) (dstWidth * ratio);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        layoutParams.height = dstHeight;
        adImageView.setLayoutParams(layoutParams);

        //adLogo位置
        int adLogoTopDis = (int) (dstHeight - DisplayUtils.dipToPx(GameSdk.getContext(), 30f));
        RelativeLayout.LayoutParams adLogoParams = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();
        adLogoParams.topMargin = adLogoTopDis;
        logoImageView.setLayoutParams(adLogoParams);
    }

    /**
     * Nulling adSlot makes loadAd rebuild the slot so the request uses the new posId instead of
     * the old one.
     */
    private void resetAndLoad() {
        // 清除缓存并重新加载广告
        adCache.clear();
        adSlot = null;
        loadAd();
    }

    /**
     * Rebuilds the loader and slot when either is missing; if createAdNative throws,
     * nativeAdLoader stays null and no request is sent. The listener is recreated on every call.
     */
    private void loadAd() {
        if (posId.isEmpty()) {
            return;
        }
        if (nativeAdLoader == null || adSlot == null) {
            try {
                nativeAdLoader = TTAdSdk.getAdManager().createAdNative(GameSdk.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Requested image size in pixels, passed to setImageAcceptedSize.
            int width = 720;
            int height = 380;

            // setAdCount(1) asks for one ad per request, so the cache normally grows by one per
            // successful load.
            adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setNativeAdType(2)
                    .setImageAcceptedSize(width, height) // px
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
            Log.d("gamesdk_InterAD", "initAd mTTPosId: " + posId);
        }
        adLoadListener = new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_InterAD", "loadH5Interaction onError - code: " + code + " message: " + message);
                // Resends the same slot until retryCount reaches 3, then resets the counter, marks
                // the ad not ready and reports event 21.
                if (retryCount < 3) {
                    retryCount++;
                    if (nativeAdLoader != null) {
                        nativeAdLoader.loadNativeAd(adSlot, adLoadListener);
                    }
                } else {
                    retryCount = 0;
                    adReady = false;
                    reportEvent((byte) 21);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty result leaves the cache as is and does not refresh.
                if (list == null || list.size() <= 0) {
                    adReady = false;
                    return;
                }
                // Appending and then refreshing binds the head of the cache straight away.
                adCache.addAll(list);
                for (TTNativeAd ad : adCache) {
                    Log.d("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad mTTPosId: " + posId + " size: " + ad.getTitle());
                }
                triggerRefresh(InterstitialAdManager.this);
            }
        };

        if (nativeAdLoader != null) {
            nativeAdLoader.loadNativeAd(adSlot, adLoadListener);
        }
        retryCount = 0;
    }

    /**
     * The six views are passed as both the click list and the creative click list, so a tap on any
     * of them reaches one of the two click callbacks, which report identical events.
     */
    private void bindInteraction(TTNativeAd ttNativeAd) {
        adShown = false; // 重置展示标记
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adImageView);
        clickViewList.add(downloadButton);
        clickViewList.add(detailButton);
        clickViewList.add(iconImageView);
        clickViewList.add(titleText);
        clickViewList.add(descText);

        ttNativeAd.registerViewForInteraction(container, clickViewList, clickViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // 穿山甲广告点击事件监听
                Log.d("gamesdk_InterAD", "onAdClicked");
                String title = ad != null ? ad.getTitle() : "";
                reportEventWithTitle((byte) 2, title);
                AdEventReporter.reportAdEvent(gameId, 5, 2); // 穿山甲广告点击事件
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("gamesdk_InterAD", "onAdCreativeClick");
                String title = ad != null ? ad.getTitle() : "";
                reportEventWithTitle((byte) 2, title);
                AdEventReporter.reportAdEvent(gameId, 5, 2); // 穿山甲广告点击事件
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                String title = ad != null ? ad.getTitle() : "";
                // 防止onAdShow回调重复触发
                if (!adShown) {
                    adShown = true;
                    Log.d("gamesdk_InterAD", "onAdShow mTTPosId: " + posId);
                    reportEventWithTitle((byte) 1, title);
                    AdEventReporter.reportAdEvent(gameId, 5, 1); // 穿山甲广告曝光事件
                } else {
                    Log.d("gamesdk_InterAD", "onAdShow and not report");
                }
            }
        });
    }

    /**
     * Sends the event with an empty title.
     */
    private void reportEvent(byte value) {
        reportEventWithTitle(value, "");
    }

    private void reportEventWithTitle(byte value, String data) {
        // Every event uses the same fixed placement labels; only the event value and the ad title
        // vary.
        new AdStatReporter().reportAd(gameName, posId, data, value, "游戏内插屏", gameName, "插屏", "今日头条");
    }

    /**
     * Exceptions are caught after each step, so a failure partway leaves the fields set before it
     * updated and the rest showing the previous ad's content.
     */
    private void bindAdData(TTNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        // 异常保护
        try {
            Log.d("gamesdk_InterAD", "bindTouTiaoAd mTTPosId: " + posId);
            // The icon and main image load only when a non-empty URL exists; otherwise the view
            // keeps whatever it showed before.
            if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().getImageUrl())) {
                ImageLoadUtil.loadImage(GameSdk.getContext(), nativeAd.getIcon().getImageUrl(), iconImageView);
            }
            if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0
                    && !TextUtils.isEmpty(nativeAd.getImageList().get(0).getImageUrl())) {
                ImageLoadUtil.loadImage(GameSdk.getContext(), nativeAd.getImageList().get(0).getImageUrl(), adImageView);
            }
            descText.setText(nativeAd.getDescription());
            titleText.setText(nativeAd.getTitle());
            logoImageView.setImageBitmap(nativeAd.getAdLogo());

            // 4: 下载类广告
            if (nativeAd.getInteractionType() == 4) {
                downloadButton.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean showAd(Activity activity) {
        if (hasAdPriority()) {
            return showIfReady(activity);
        } else {
            return false;
        }
    }

    private boolean showIfReady(Activity activity) {
        // GONE when not ready hides the container without reserving space; the not-ready attempt
        // is reported as event 4.
        container.setVisibility(adReady ? View.VISIBLE : View.GONE);
        // 汇报广告准备状态
        if (!adReady) {
            reportEvent((byte) 4);
        }
        return adReady;
    }

    /**
     * Returns true only when it hid a container that was visible, so a second call returns false.
     */
    public boolean closeAd() {
        if (container == null) {
            return false;
        }
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
            refreshAd();
            if (adInteractionListener != null) {
                // 暂不处理
            }
            return true;
        } else {
            return false;
        }
    }

    // 刷新广告内容
    private void refreshAd() {
        // Example: with two cached ads, the first is bound and removed, one remains and adReady is
        // true; with none, adReady is false and a request is sent, reusing the loader, slot and
        // listener if all three exist or going through loadAd to rebuild them.
        try {
            if (adCache != null && adCache.size() > 0) {
                adReady = true;
                TTNativeAd ad = adCache.get(0);
                bindAdData(ad);
                bindInteraction(ad);
                // remove(Object) drops the bound ad by identity; it is the element at index 0.
                adCache.remove(ad);
                retryCount = 0;
            } else {
                adReady = false;
                if (nativeAdLoader == null || adSlot == null || adLoadListener == null) {
                    loadAd();
                } else {
                    nativeAdLoader.loadNativeAd(adSlot, adLoadListener);
                    retryCount = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release, a later refreshAd with an empty cache goes through loadAd, which recreates
     * the loader and slot from the stored posId.
     */
    public void release() {
        adSlot = null;
        nativeAdLoader = null;
        adLoadListener = null;
        // 释放互动广告监听器
        if (adInteractionListener != null) {
            adInteractionListener = null;
        }
    }
}
