/*
 * Single process-wide entry point for the game-end feed ad. It checks a cloud switch, which
 * defaults to on, and requires a non-empty ad id from GameAdConfig before loading or showing. It
 * keeps one FeedAdLoader, created on first use with the id read at that moment, and passes load,
 * show and dismiss calls to it.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

public class FeedAdManager {
    private static final String TAG = "gamesdk_" + "ttFeedAdM";
    private FeedAdLoader adLoader;
    private static FeedAdManager instance;

    public static FeedAdManager getInstance() {
        if(instance==null){
            synchronized (FeedAdManager.class){
                if(instance==null){
                    instance=new FeedAdManager();
                }
            }
        }
        return instance;
    }
    private FeedAdManager() {}

    public void loadAd() {
        // The switch is read again on every call, so turning it off stops later loads and shows
        // without removing a loader that already exists.
        Boolean switch_of_ad_game_end_feed = (Boolean) AdEventReporter.getCloudConfig("", "game_end_feed_ad_switch", true);
        if (!switch_of_ad_game_end_feed) {
            Log.i(TAG, "loadAd switch is off");
            return;
        }
        String codeId = GameAdConfig.getGameEndFeedAdId();
        if(TextUtils.isEmpty(codeId)){
            return;
        }
        // The loader keeps the id it was created with. A different id configured later is not
        // used.
        if (adLoader == null) {
            adLoader = new FeedAdLoader(codeId);
        }
        adLoader.loadAd();
    }

    public boolean showAd(ViewGroup container,String sceneName,String sceneExtra) {
        Boolean switch_of_ad_game_end_feed = (Boolean) AdEventReporter.getCloudConfig("", "game_end_feed_ad_switch", true);
        if (!switch_of_ad_game_end_feed) {
            Log.i(TAG, "showAd switch is off");
            return false;
        }
        // With no loader yet, showing waits for the asynchronous load, and true is returned even
        // though nothing is on screen until the ad arrives.
        if (adLoader == null) {
            String codeId = GameAdConfig.getGameEndFeedAdId();
            if(TextUtils.isEmpty(codeId)){
                return false;
            }
            adLoader = new FeedAdLoader(codeId);
            adLoader.loadAndShow(container,sceneName,sceneExtra);
            return true;
        }
        // Otherwise the result is whatever the loader's showAd returns; it is false when its queue
        // is empty.
        if(adLoader != null && adLoader.showAd(container,sceneName,sceneExtra)){
            return true;
        }
        return false;
    }
    public void dismissAd() {
        if(adLoader!=null){
            adLoader.dismissAd();
        }
    }
}
