package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A content page's ad (a feed ad of the ad network, from AdManager.getAd): its view, title, button word and logo.
 * It reports itself shown and clicked to the listener given with its views.
 */
public class AdView {

    public interface AdClickListener {
        void onAdShow(AdView ad);

        void onAdClicked(View view, AdView ad);

        void onAdCreativeClick(View view, AdView ad);
    }

    public interface AdPlayListener {
        void onVideoLoad(AdView ad);

        void onProgressUpdate(long position, long duration);

        void onVideoStart(AdView ad);

        void onVideoPause(AdView ad);

        void onVideoContinue(AdView ad);

        void onVideoComplete(AdView ad);

        void onVideoError(int errCode, int extraCode);
    }

    private final TTFeedAd ad;
    private final AdRequest request;
    /**
     * Made once per AdView, so two views of ads from the same slot still get different ids.
     */
    private final String requestId = UUID.randomUUID().toString();
    private TextView view;

    AdView(TTFeedAd ad, AdRequest request) {
        this.ad = ad;
        this.request = request;
    }

    /** The ad's own view: its title on a block. */
    public View getAdView() {
        // The view is built once on the application context, not an activity. getAdView and both
        // showAd overloads use this same view on any activity.
        if (view == null) {
            view = new TextView(AppContext.getApplicationContext());
            view.setText(ad.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(0xFFFFE082);
            view.setMinHeight(DisplayUtils.dpToPx(60));
        }
        return view;
    }

    /** Shows the ad where nothing listens to it (a list's ad row). */
    public void showAd(Activity activity) {
        // The empty listener satisfies showAd's non-null listener, which its callbacks call
        // without a check.
        showAd(activity, new AdShowListener() {
            @Override
            public void onAdError(int code, String msg) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /** Shows the ad in its own view: shown and clicks go to the listener. */
    public void showAd(Activity activity, final AdShowListener listener) {
        // With no container, the ad's own view as the only click view and no creative views, a tap
        // anywhere on the view counts as a click.
        ad.registerViewForInteraction(null, Collections.singletonList(getAdView()), Collections.emptyList(),
                new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        listener.onAdClick();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        listener.onAdShow();
                    }
                });
    }

    public String getTitle() {
        return ad.getTitle();
    }

    /** The button's word: a download ad's (type 4) or a landing page's. */
    public String getButtonText() {
        return ad.getInteractionType() == 4 ? "立即下载" : "查看详情";
    }

    public Bitmap getLogo() {
        return ad.getAdLogo();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdClickListener listener) {
        // Each call registers again with the ad network. The listener is handed this AdView, never
        // the network's ad object.
        ad.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                listener.onAdClicked(view, AdView.this);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                listener.onAdShow(AdView.this);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                listener.onAdCreativeClick(view, AdView.this);
            }
        });
    }

    /** The ad's slot (code id, channel, type), for the host's ad reports. */
    public Map<String, Object> getMediaExtra() {
        // A new map on each call, describing the slot the ad was taken for.
        return request.describe();
    }

    public String getRequestId() {
        return requestId;
    }

    /** The ad network's feed ads here are pictures: they play no video, so the listener hears nothing. */
    public void setVideoListener(AdPlayListener listener) {
    }

    /** Takes the ad's view off the page. */
    public void destroy() {
        // This only detaches the view from its parent. The view stays cached, so a later getAdView
        // returns the same one.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
