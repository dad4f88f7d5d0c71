/*
 * Interstitial ad shown against a Context, reporting show, click and close through a settable
 * listener.
 */
package unnamed;

import android.content.Context;

public interface InterstitialAd {


    void showAd(Context context);

    void setListener(InterstitialAdListener interstitialAdListener);

    interface InterstitialAdListener {

        void onShow();

        void onClick();

        void onClose();

    }
}
