/*
 * Loads feed ads for one code id and shows them one at a time inside a container supplied by the
 * caller. Requests go through the ad SDK's native loader, and each non-empty load result replaces
 * the queue in ads. showAd inflates an item view once, binds the front of the queue into it and
 * then starts loading the next ad. loadAndShow stores the container and scene before requesting,
 * so the load callback can show into them, and dismissAd releases the views and the container.
 * Show events, click events and load errors are reported through reportEvent.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    private static final String TAG = "gamesdk_" + "ttFeedAd";
    private TTAdNative adNative;
    private AdSlot adSlot;
    private String codeId;
    private ViewGroup container;
    private String sceneExtra;
    private String sceneName;
    private ImageView flowImageView;
    private View rootView;
    private ViewGroup contentLayout;
    private ImageView logoView;
    /**
     * Ads that are loaded but not yet shown. bindAd takes from the front, and every non-empty load
     * clears the list and refills it.
     */
    private List<TTFeedAd> ads = new ArrayList<>();
    private TextView titleView;
    private TextView descView;
    /**
     * Only the code id is stored here. The slot and the native loader are created on the first
     * request.
     */
    public FeedAdLoader(String codeId) {
        this.codeId = codeId;
    }


    /**
     * The target is stored before the request starts, because onFeedAdLoad reads these fields when
     * the asynchronous load finishes.
     */
    public void loadAndShow(ViewGroup container,String sceneName,String sceneExtra){
        Log.d(TAG, "loadAndShowAd mCodeId:" + codeId);
        this.container=container;
        this.sceneName=sceneName;
        this.sceneExtra=sceneExtra;
        requestAd(true);
    }
    public void loadAd(){
        requestAd(false);
    }

    /**
     * The slot is built once and then reused for every request. If creating the native loader
     * throws, it is tried again on the next request. While it is still null, the request is
     * dropped without any error report.
     */
    public void requestAd(final boolean showImmediately){
        Log.d(TAG, "loadAd mCodeId:" + codeId);
        if (adSlot == null) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 150)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
        }

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(GameSdk.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(adNative==null){
            return;
        }
        // The load runs asynchronously. onError only reports event 21; it leaves any ads already
        // in the queue as they are.
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "loadAd onError code: " + code + " message: " + message);
                reportEvent((byte) 21);
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty result changes nothing: the old queue stays and nothing is shown.
                if(!list.isEmpty()){
                    for (TTNativeAd ad : list) {
                        Log.d(TAG, "loadAd onNativeAdLoad imageMode: " + ad.getImageMode()  +" title:" + ad.getTitle() + " desc: " + ad.getDescription());
                    }
                    // Clearing before adding means the queue holds only the newest batch, so any
                    // ad that was never shown is dropped.
                    ads.clear();
                    ads.addAll(list);
                    if(showImmediately && container != null){
                        // Uses the fields last stored by loadAndShow or showAd, not values
                        // captured when the request was made. After dismissAd there is no
                        // container, and the ads wait in the queue.
                        showAd(container,sceneName,sceneExtra);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when an ad from the queue was bound and added to the container. The fields
     * are stored even when nothing is shown.
     */
    public boolean showAd(ViewGroup container,String sceneName,String sceneExtra) {
        this.container=container;
        this.sceneName=sceneName;
        this.sceneExtra=sceneExtra;
        // The inflated view is reused across calls. After dismissAd sets rootView to null, a new
        // one is inflated from the context of the container passed in.
        if (rootView == null) {
            initViews();
        }
        return bindAd();
    }

    private void initViews(){
        // The view is inflated with no parent; bindAd attaches it to the container.
        rootView=LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
        flowImageView = rootView.findViewById(R.id.cmgame_sdk_flow_ad_image);
        logoView = rootView.findViewById(R.id.cmgame_sdk_ad_logo);
        titleView = rootView.findViewById(R.id.cmgame_sdk_ad_title);
        descView = rootView.findViewById(R.id.cmgame_sdk_ad_desc);
        contentLayout = rootView.findViewById(R.id.cmgame_sdk_content_layout);
    }

    private boolean bindAd() {
        // With an empty queue, the container is hidden and a load is started that will not show
        // anything. The next showAd can then succeed. For example, a showAd that arrives before
        // the first load completes returns false.
        if(ads.isEmpty()){
            Log.i(TAG, "bindAd error ad is empty and mCodeId: " + codeId);
            container.setVisibility(View.GONE);
            loadAd();
            return false;
        }

        try {
            // The ad leaves the queue before it is bound, so it is still used up if binding fails
            // below.
            final TTFeedAd ad = ads.get(0);
            ads.remove(0);
            // Only the first image of the ad is used; an ad without images shows none.
            String imageUrl = ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0).getImageUrl() : null;
            if(!TextUtils.isEmpty(imageUrl)) {
                ImageLoadUtil.loadImage(GameSdk.getAppContext(), imageUrl, flowImageView);
            }
            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            logoView.setImageBitmap(ad.getAdLogo());

            List<View> list = new ArrayList<View>();
            list.add(flowImageView);
            rootView.setVisibility(View.VISIBLE);
            // Detach first from the container that holds it, this one or an earlier one, so the
            // reused view is not added while it has a parent, which addView rejects.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            container.addView(rootView);
            container.setVisibility(View.VISIBLE);
            // contentLayout is registered as the ad container, and the image list serves as both
            // the clickable views and the creative views. Both click callbacks report event 2, and
            // the show callback reports event 1.
            ad.registerViewForInteraction(contentLayout, list, list, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.d(TAG, "onAdClicked and mCodeId: " + codeId);
                    reportEvent((byte) 2);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.d(TAG, "onAdCreativeClick and mCodeId: " + codeId);
                    reportEvent((byte) 2);
                }
                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.d(TAG, "onAdShow and mCodeId: " + codeId);
                    reportEvent((byte) 1);
                }
            });
            Log.d(TAG, "bindAd and type: " + ad.getInteractionType() + " title: " + ad.getTitle() + " desc: " + ad.getDescription() + " url: " + imageUrl);
            // Refills the queue right after binding, so the next showAd has an ad ready. This load
            // does not show anything by itself.
            loadAd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            container.setVisibility(View.GONE);
            Log.e(TAG, "bindAd error and mCodeId: " + codeId + " message: " + e.getMessage());
            return false;
        }
    }

    /**
     * Releases the views and the container, so the next showAd inflates again and a pending
     * loadAndShow shows nothing. The ad queue and logoView are kept.
     */
    public void dismissAd() {
        if(rootView!=null){
            Log.d(TAG, "dismissAd");
            rootView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            this.container.removeView(rootView);
            this.contentLayout = null;
            this.flowImageView = null;
            this.titleView = null;
            this.descView = null;
            this.rootView = null;
        }
        this.container = null;
    }

    /**
     * Only the code id and the event type change between calls; every other argument is fixed.
     */
    private void reportEvent(byte eventType){
        new AdStatReporter().reportAd("",codeId,"",eventType, "游戏退出信息流", "", "信息流", "今日头条");
    }
}
