package com.obraren.sceneadsdk.adcore.core;

/**
 * What the app tells the SDK when it starts it.
 */
public class SceneAdParams {

    /**
     * Defaults to false; isDebug() on SceneAdSdk also reads false before init().
     */
    private boolean debug;
    /**
     * Defaults to true and has no setter here, so the SDK attributes installs itself.
     */
    private boolean enableInnerAttribution = true;
    private String activityChannel;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * True when the SDK attributes the install itself (AttributionManager); false when the app does.
     */
    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }
}
