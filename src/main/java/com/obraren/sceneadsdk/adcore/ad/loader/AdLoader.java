package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.AdErrorStat;
import unnamed.AdInfo;
import unnamed.AdListenerAdapter;
import unnamed.AdLoaderStratifyGroup;
import unnamed.AdStatisticsBean;
import unnamed.AdStratifyParams;
import unnamed.AdWorker;

/**
 * Loads one ad from one ad source of a position: a node of its stratify group's list of loaders. A subclass asks
 * its ad network (loadAd), reports the answer with loadSucceed() or loadFailed(msg), and shows the ad (showAd).
 * Listener and show container come from the group the loader is in now, which a cached loader changes.
 */
public abstract class AdLoader {

    /** Minutes a loaded ad may wait in the cache. */
    private static final int CACHE_EXPIRE_MINUTES = 30;

    /**
     * loadSucceed false with mHasLoadResult true means the load failed. Both false means the load
     * is still running.
     */
    public boolean loadSucceed;
    public boolean mHasLoadResult;
    /** The ad source's ECPM from the position config. */
    public Double curADSourceEcpmPrice;
    /** The ECPM the ad is priced at against other groups' ads: the configured one, as the network quotes none. */
    public Double thirdEcpm;

    protected final AdStratifyParams params;
    private final PositionConfigBean.PositionConfigItem config;
    private final AdSource source;
    private final int index;
    private final AdStatisticsBean statisticsAdBean = new AdStatisticsBean();
    private AdLoader nextLoader;
    private AdLoaderStratifyGroup stratifyGroup;
    private boolean hasTransferShow;
    private int impressionOrder;
    private int cacheQuoteCount;

    protected AdLoader(AdSource source, AdStratifyParams params, PositionConfigBean.PositionConfigItem config, int index) {
        this.source = source;
        this.params = params;
        this.config = config;
        this.index = index;
        // Both prices start from the configured ECPM and are null when the config gives none.
        this.curADSourceEcpmPrice = config.ecpm;
        this.thirdEcpm = config.ecpm;
        statisticsAdBean.setSessionId(params.getSessionId());
        statisticsAdBean.setAdPosId(params.getAdPositionID());
        statisticsAdBean.setAdPositionType(params.getAdPositionType());
        statisticsAdBean.setPriority(String.valueOf(config.priorityS));
    }

    protected abstract void loadAd();

    protected abstract void showAd(Activity activity);

    public void load() {
        // Stamped before asking, so the finish time minus this covers the whole request, even when
        // the network answers at once.
        statisticsAdBean.setStartRequestTime(System.currentTimeMillis());
        loadAd();
    }

    protected void loadSucceed() {
        onLoadResult(true);
    }

    protected void loadFailed(String msg) {
        // The failure is reported before the group hears of it. Its error type 1 is passed as is.
        loadFailStat(msg);
        onLoadResult(false);
    }

    private void onLoadResult(boolean succeed) {
        // Both flags are set before the group is told, because onAdLoaderResult reads them through
        // this loader.
        loadSucceed = succeed;
        mHasLoadResult = true;
        statisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        // After destroy() the result is still recorded here, but no group is told.
        if (stratifyGroup != null) {
            stratifyGroup.onAdLoaderResult(this);
        }
    }

    public void show(Activity activity, int timeInSeconds) {
        // This is set before showAd, so it stays true even when showAd returns without showing
        // anything.
        hasTransferShow = true;
        showAd(activity);
    }

    /** Detaches the loader from its group: a later answer of its network reaches no one. */
    public void destroy() {
        stratifyGroup = null;
    }

    protected IAdListener getAdListener() {
        // Never returns null, so callbacks can call it without a check, even after destroy().
        return stratifyGroup != null ? stratifyGroup.getAdListener() : new AdListenerAdapter(null);
    }

    protected AdWorkerParams getAdWorkerParams() {
        // Null once the loader has no group; callers must check.
        return stratifyGroup != null ? stratifyGroup.getAdWorkerParams() : null;
    }

    public void setStratifyGroup(AdLoaderStratifyGroup stratifyGroup) {
        this.stratifyGroup = stratifyGroup;
    }

    /** This loader if it has an ad, else the first loader after it that has one. */
    public AdLoader getSucceedLoader() {
        // This walks down the list recursively, one stack frame per loader, until it finds a
        // success or reaches the end.
        if (loadSucceed) {
            return this;
        }
        return nextLoader != null ? nextLoader.getSucceedLoader() : null;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    /** The loader as it goes into the cache: out of its group's list. */
    public AdLoader toCache() {
        // This only unlinks the following loaders; the stratify group stays until setStratifyGroup
        // is called again.
        nextLoader = null;
        return this;
    }

    public void loadFailStat(String msg) {
        AdErrorStat.getIns(params.getContext()).doAdErrorStat(1, getSceneAdId(), source.getSourceType(), getPositionId(), msg);
    }

    public String getPositionId() {
        return config.adId;
    }

    public AdSource getSource() {
        return source;
    }

    public long getWeightL() {
        return config.weightL;
    }

    public int getPriorityS() {
        return config.priorityS;
    }

    public int getIndex() {
        return index;
    }

    public AdWorker getTargetWorker() {
        return params.getTargetWorker();
    }

    public String getSessionId() {
        return params.getSessionId();
    }

    public String getSceneAdId() {
        return params.getAdPositionID();
    }

    public int getAdType() {
        return params.getAdPositionType();
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public boolean isSupportNativeRender() {
        return false;
    }

    public boolean isSupportCache() {
        return true;
    }

    public int getCacheExpireTime() {
        // In minutes, as CACHE_EXPIRE_MINUTES. Subclasses may override it.
        return CACHE_EXPIRE_MINUTES;
    }

    public NativeAd<?> getNativeADData() {
        return null;
    }

    public AdStatisticsBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    public AdInfo getAdInfo() {
        // This reports the configured price (curADSourceEcpmPrice), not thirdEcpm.
        return new AdInfo(source.getSourceType(), curADSourceEcpmPrice);
    }
}
