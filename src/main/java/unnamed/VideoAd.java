/*
 * Video ad contract. showAd plays it in a Context, and listener callbacks trace loading, display,
 * playback, close, finish, skip, clicks and failures. onDestroy does nothing unless overridden.
 */
package unnamed;

import android.content.Context;

public interface VideoAd {

    void showAd(Context context);

    default void onDestroy() {
    }

    void setListener(VideoAdListener videoAdListener);
    
    interface VideoAdListener {
    
        void onVideoLoading();
        
        void onVideoLoaded();
    
        void onAdShow();
        
        void onVideoPlay();
    
        void onAdClose();
        
        void onVideoFinish();
        
        void onAdSkip();
        
        void onAdClick(String clickUrl, int clickType);

        void onVideoFail(String error);
    }
    
}
