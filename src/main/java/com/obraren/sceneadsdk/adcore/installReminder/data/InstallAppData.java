/*
 * Holds one downloaded app for the install reminder, filled field by field through setters. Only
 * filePath and packageName can be read back; the four ad fields have setters but no getters here.
 */
package com.obraren.sceneadsdk.adcore.installReminder.data;

/**
 * An app an ad downloads: the ad it came from and the downloaded file, for the install reminder.
 */
public class InstallAppData {

    private String adPlacement;
    private String adResourceId;
    private String adSource;
    private String adType;
    private String filePath;
    private String packageName;

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public void setAdResourceId(String adResourceId) {
        this.adResourceId = adResourceId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Null until setPackageName is called.
     */
    public String getPackageName() {
        return packageName;
    }
}
