package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The content pages' ads: loads each slot's feed ads from the ad network, keeps them for the page (getAd), tells the
 * host's listener of the slot how the load went and the pages that an ad of the code id came (ContentEvent on the
 * content EventBus), and lets a page's ads go with its settings' hash.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Neither AdRequest nor this class defines equals or hashCode, so keys match only by object:
     * registerListener, load, getAd and showAd must all get the same AdRequest instance.
     */
    private final Map<AdRequest, IDPAdListener> listeners = new HashMap<>();
    private final Map<AdRequest, List<TTFeedAd>> ads = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later listener for the same request replaces the earlier one. A null listener leaves the
     * one already registered in place.
     */
    public void registerListener(int type, AdRequest request, IDPAdListener listener) {
        if (listener != null) {
            listeners.put(request, listener);
        }
    }

    /** Loads the slot's ads; no slot or one without a code id (ads closed) loads none. count: ads wanted, 0 as many as come. */
    public void load(final AdRequest request, int count) {
        if (request == null || TextUtils.isEmpty(request.codeId)) {
            return;
        }
        // The listener is looked up when the result comes, not now. One registered after load
        // still hears the result, and one released before it comes hears nothing.
        TTAdSdk.getAdManager().createAdNative(AppContext.getApplicationContext()).loadFeedAd(new AdSlot.Builder()
                .setCodeId(request.codeId).setExpressViewAcceptedSize(request.widthDp, request.heightDp).build(), new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        IDPAdListener listener = listeners.get(request);
                        if (listener != null) {
                            listener.onDPAdRequestFail(code, message, request.describe());
                        }
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> loaded) {
                        // This copies the list because subList is a view of the network's list and
                        // getAd removes from it. For example, count 3 with 5 loaded keeps the
                        // first 3, and count 0 keeps all 5. A new load replaces ads not yet taken.
                        ads.put(request, new ArrayList<>(count > 0 && loaded.size() > count ? loaded.subList(0, count) : loaded));
                        IDPAdListener listener = listeners.get(request);
                        if (listener != null) {
                            listener.onDPAdRequestSuccess(request.describe());
                        }
                        // This is posted after the ads are stored, so a page reacting to it finds
                        // them in getAd. It carries only the code id, so every page with a slot of
                        // that code hears it.
                        EventBus.getInstance().post(new ContentEvent(request.codeId));
                    }
                });
    }

    /** The slot's next loaded ad (taken from it), or null while none has come. */
    public AdView getAd(AdRequest request) {
        List<TTFeedAd> loaded = ads.get(request);
        // Each ad is removed as it is handed out, so no ad backs two views.
        return loaded == null || loaded.isEmpty() ? null : new AdView(loaded.remove(0), request);
    }

    /** The slot's next loaded ad, taken and shown where nothing listens to it (a list's ad row); null while none has come. */
    public AdView showAd(AdRequest request, Activity activity) {
        AdView ad = getAd(request);
        if (ad != null) {
            ad.showAd(activity);
        }
        return ad;
    }

    /** Lets go of the ads and listeners of the slots under that hash. */
    public void release(int hash) {
        // Removing through the iterator is what lets entries go during the walk without a
        // ConcurrentModificationException.
        for (Iterator<AdRequest> it = ads.keySet().iterator(); it.hasNext(); ) {
            if (it.next().hash == hash) {
                it.remove();
            }
        }
        for (Iterator<AdRequest> it = listeners.keySet().iterator(); it.hasNext(); ) {
            if (it.next().hash == hash) {
                it.remove();
            }
        }
    }
}
