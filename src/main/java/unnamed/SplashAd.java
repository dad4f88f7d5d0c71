/*
 * Splash ad that supplies its own View and reports show, click, close, skip and timeout events.
 */
package unnamed;

import android.view.View;

public interface SplashAd {

    interface SplashAdListener {
        void onShow();

        void onClick();

        void onClose();

        void onAdSkip();

        void onAdTimeOver();
    }
    
    View getAdView();

    void setListener(SplashAdListener listener);
}
