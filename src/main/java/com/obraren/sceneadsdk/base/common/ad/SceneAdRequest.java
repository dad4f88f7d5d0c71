package com.obraren.sceneadsdk.base.common.ad;

/**
 * What an AdWorker is asked for: an ad product id (or a position id), and where in the app the ad shows.
 */
public class SceneAdRequest {

    private final String adProductId;
    /**
     * The path is optional and can be replaced later; the product id cannot.
     */
    private SceneAdPath adPath;

    public SceneAdRequest(String adProductId) {
        this.adProductId = adProductId;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public void setAdPath(SceneAdPath adPath) {
        this.adPath = adPath;
    }
}
