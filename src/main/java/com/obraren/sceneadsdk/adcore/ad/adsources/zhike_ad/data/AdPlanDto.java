package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/**
 * A direct (知科) ad plan from the ad server: its material, the ad it stands for, and the resource it opens
 * (a page to launch, or an app to download when isDownload).
 */
public class AdPlanDto {

    public String resourceId;
    /**
     * Read through isDownload(): when true the resource is an app to download rather than a page
     * to launch.
     */
    public boolean download;
    public MaterialDto materialDto;
    public OriginAdInfo originAdInfo;
    /**
     * The getters hand back the fields as set and default none, so a missing part reads as null.
     */
    public ResourceDto resourceDto;

    /** The resource the ad opens: the app's package name and the launch protocol. */
    public static class ResourceDto {
        public String packageName;
        public String launch;

        public String getPackageName() {
            return packageName;
        }

        public String getLaunch() {
            return launch;
        }
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isDownload() {
        return download;
    }

    public MaterialDto getMaterialDto() {
        return materialDto;
    }

    public OriginAdInfo getOriginAdInfo() {
        return originAdInfo;
    }

    public ResourceDto getResourceDto() {
        return resourceDto;
    }
}
