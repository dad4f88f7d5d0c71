package com.obraren.sceneadsdk.adcore.ad.source;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.csj.CsjFeedLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.csj.CsjFullScreenVideoLoader;

import unnamed.AdStratifyParams;

/**
 * An ad network a position's config names (adPlatform); it makes the loader for the position's ad type.
 */
public class AdSource {

    public static final String CSJ = "CSJ";

    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    /**
     * @return null for a network the app has no loader for
     */
    public AdLoader createLoader(AdStratifyParams params, PositionConfigBean.PositionConfigItem item, int index) {
        // The match is case-sensitive. Any other adPlatform, or null, gets no loader.
        if (!CSJ.equals(sourceType)) {
            return null;
        }
        // Only type 1 gets a feed loader; every other value, known or not, gets a full-screen
        // video loader.
        if (params.getAdPositionType() == PositionConfigBean.AD_TYPE_FEED) {
            return new CsjFeedLoader(this, params, item, index);
        }
        return new CsjFullScreenVideoLoader(this, params, item, index);
    }
}
