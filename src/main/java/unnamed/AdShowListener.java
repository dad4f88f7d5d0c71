package unnamed;

/**
 * Hears an ad a content page shows (AdView.showAd).
 */
public interface AdShowListener {

    void onAdError(int code, String msg);

    /**
     * These are AdView.showAd's callbacks: onAdShow when the network reports the ad shown,
     * onAdClick on each click.
     */
    void onAdShow();

    void onAdClick();
}
