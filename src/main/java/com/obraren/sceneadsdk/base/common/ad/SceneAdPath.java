package com.obraren.sceneadsdk.base.common.ad;

/**
 * Where an ad request comes from: the activity's entrance and source.
 */
public class SceneAdPath {

    private final String activityEntrance;
    private final String activitySource;

    /**
     * Both values are stored as given, null included, and cannot change after construction.
     */
    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}
