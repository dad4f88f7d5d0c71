/*
 * Funnels each ad event of a content page through one shared instance. Every event becomes a
 * single ContentLogUtils line tagged AdEventTracker, made of the event name and the slot's
 * describe() map.
 */
package unnamed;

/**
 * Logs what the content pages' ads do (shown, clicked, their video played), by slot.
 */
public class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void trackShow(AdRequest request) {
        log("ad_show", request);
    }

    public void trackClick(AdRequest request) {
        log("ad_click", request);
    }

    public void trackPlayStart(AdRequest request) {
        log("ad_play_start", request);
    }

    public void trackPlayPause(AdRequest request) {
        log("ad_play_pause", request);
    }

    public void trackPlayContinue(AdRequest request) {
        log("ad_play_continue", request);
    }

    public void trackPlayComplete(AdRequest request) {
        log("ad_play_complete", request);
    }

    private void log(String event, AdRequest request) {
        // A null request logs the word "null" in place of the slot's map.
        ContentLogUtils.log("AdEventTracker", event + " " + (request == null ? null : request.describe()));
    }
}
