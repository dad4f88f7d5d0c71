package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.ArrayList;

/**
 * A position's config from the config service: its ad sources (adConfig), each with its priority, weight and ECPM.
 */
public class PositionConfigBean {

    /** adPositionType of a feed (信息流) position; the others (插屏 2, 激励视频 3) show full-screen video ads. */
    public static final int AD_TYPE_FEED = 1;

    public String adPosName;
    public int adPositionType;
    public String cpAdPosId;
    public int intervalTime;
    public String stgId;
    public String vAdPosId;
    /**
     * The only field with a setter, so it may change after the config has been read.
     */
    public boolean cache;
    public ArrayList<PositionConfigItem> adConfig;

    /**
     * One ad source: its network (adPlatform) and code id (adId). Sources of the same priority load together, the
     * lower weight first in rank; waterfall sources load beside them and win by ECPM.
     */
    public static class PositionConfigItem {
        public String adPlatform;
        public String adId;
        public int priorityS;
        public long weightL;
        /**
         * Boxed, so it is null when the config gives no ECPM; AdLoader copies it as is into both
         * of its prices.
         */
        public Double ecpm;
        public boolean waterfall;

        public int getPriorityS() {
            return priorityS;
        }
    }

    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public String getStgId() {
        return stgId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * A null source list and an empty one both count as empty.
     */
    public boolean isEmpty() {
        return adConfig == null || adConfig.isEmpty();
    }
}
