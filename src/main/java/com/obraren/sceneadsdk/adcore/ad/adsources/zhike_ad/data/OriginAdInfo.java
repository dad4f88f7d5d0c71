package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data;

/**
 * The ad a direct ad plan was served for: its placement, source, source id, style and type, for statistics.
 */
public class OriginAdInfo {

    public String adPlacement;
    public String adSource;
    /**
     * The underscore names carry into their getters (getAd_source_id, getAd_style); renaming one
     * changes the bean's property names.
     */
    public String ad_source_id;
    public String ad_style;
    public String adType;

    public String getAdPlacement() {
        return adPlacement;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAd_source_id() {
        return ad_source_id;
    }

    public String getAd_style() {
        return ad_style;
    }

    public String getAdType() {
        return adType;
    }
}
