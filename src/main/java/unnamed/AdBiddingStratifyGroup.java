/*
 * Runs one bidding tier of ads. load() starts every loader in this group's linked list at once and
 * posts a timeout on the main looper. Loader callbacks flow into onLoaderResult, which does one of
 * three things: it reports a loader that passes isCallbackSucceed; it parks other successes in the
 * cache pool under cacheKey while remembering the lowest-weight one; or it falls through to
 * nextGroup when every loader failed and nothing was parked. If the timeout fires first,
 * loadFromCache serves a cached loader or moves on, and later successes only go to the cache. When
 * compareGroup is set, the winner and request counting are routed to it so it can weigh this tier
 * against its own by ECPM.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 定制广告分层管理
 */
public abstract class AdBiddingStratifyGroup extends AdLoaderStratifyGroup {

    /**
     * 是否加载成功
     */
    protected boolean biddingSucceed;
    /**
     * 和瀑布流组竞价的广告组
     */
    @Nullable
    protected AdCompareStratifyGroup compareGroup;
    /**
     * Holds the load timeout. removeCallbacksAndMessages(null) on it drops every pending post of
     * this handler, which is how a reported result or destroy() keeps loadFromCache from running
     * later.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Lowest getWeightL among successes that did not pass isCallbackSucceed; it may still be
     * reported when a later loader fails.
     */
    private AdLoader bestWeightLoader;
    /**
     * Set when onLoaderResult reports a loader, so the bestWeightLoader fallback is not taken
     * after such a report.
     */
    private boolean resultReported;

    public AdBiddingStratifyGroup(AdStratifyParams adStratifyParams) {
        super(adStratifyParams);
    }

    @Nullable
    public AdCompareStratifyGroup getCompareGroup() {
        return compareGroup;
    }

    public void setCompareGroup(@Nullable AdCompareStratifyGroup compareGroup) {
        this.compareGroup = compareGroup;
    }

    /**
     * 返回当前加载完成的广告
     */
    @Override
    public AdLoader getSucceedLoader() {
        // When this tier won, the list head holds the reported loader, inserted from the callback,
        // the cache or bestWeightLoader. Otherwise the lookup walks on through nextGroup, giving
        // null past the last tier.
        if (biddingSucceed) {
            return firstAdLoader.getSucceedLoader();
        } else {
            if (nextGroup != null) {
                return nextGroup.getSucceedLoader();
            } else {
                return null;
            }
        }
    }

    /**
     * With a compareGroup paired, that group decides the final winner by ECPM, so its result is
     * taken instead of this tier's own.
     */
    public AdLoader getAdWorkerSucceedLoader() {
        if (compareGroup != null) {
            return compareGroup.getSucceedLoader();
        }
        return getSucceedLoader();
    }

    /**
     * 竞价广告的分层加载
     */
    @Override
    public void load() {
        // The compare group's load is started first so both tiers run side by side; its own
        // loadStarted flag turns any second start into a no-op.
        if (compareGroup != null) {
            compareGroup.load();
        }

        // An empty tier skips straight to the next group without posting a timeout.
        if (isLoaderEmpty()) {
            loadNext();
            return;
        }
        AdLoader listItem = firstAdLoader;
        while (listItem != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + listItem.getIndex() + "]\uff0c" + listItem.getPositionId() + "\uff0c" + listItem.getSource().getSourceType() + " \u5f00\u59cb\u52a0\u8f7d", logEnabled);
            listItem.load();
            // Counts one unit request per loader started, before any result arrives.
            getTargetWorker().addUnitRequestNum(sessionId);
            listItem = listItem.getNextLoader();
        }
        // If no result cancels this post within loadTimeout milliseconds, loadFromCache takes
        // over.
        mainHandler.postDelayed(AdBiddingStratifyGroup.this::loadFromCache, loadTimeout);//加载超时, 改为从热缓存中加载
    }

    /**
     * 当分层超时时
     */
    private void loadFromCache() {
        // From here on fromCache makes onLoaderResult send late successes to the cache pool
        // instead of reporting them.
        fromCache = true;
        biddingSucceed = false;
        // Only the cache entry for this tier's cacheKey and session is tried; a hit is inserted at
        // the head so getSucceedLoader returns it.
        AdLoader cacheLoader = AdCacheManager.getInstance().getCache(cacheKey, sessionId);
        if (cacheLoader != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u4ece\u7f13\u5b58\u83b7\u53d6\u6210\u529f\uff0c" + cacheLoader.getPositionId(), logEnabled);
            insertFirstAdLoader(cacheLoader);
            biddingSucceed = true;
            notifyLoaded(cacheLoader);
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u52a0\u8f7d\u5931\u8d25\uff0c\u5931\u8d25\u539f\u56e0\uff1a\u8d85\u65f6 & \u4ece\u7f13\u5b58\u83b7\u53d6\u5931\u8d25", logEnabled);
            loadNext(); //加载下一个组
        }
        // Runs on both branches so the timed-out tier still counts its request event.
        reportRequestEvent();
    }

    /**
     * 当分层内任一广告加载成功后的回调
     */
    @Override
    protected void onLoaderSucceed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u52a0\u8f7d\u6210\u529f", logEnabled);
        onLoaderResult(adLoader);
        reportRequestEvent();
    }

    /**
     * 处理分层内广告的加载结果
     */
    protected void onLoaderResult(AdLoader adLoader) {
        // Once clearAdLoader has emptied the list, stray callbacks are ignored.
        if (isLoaderEmpty()) {
            return;
        }

        // 超时后加载成功的广告放入缓存池；未满足回调条件的广告也放入缓存池，并记录权重最优的一条
        if (adLoader.loadSucceed) {
            recordSucceed(adLoader);
            // After the timeout a success is only cached, never reported.
            if (fromCache) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u653e\u7f13\u5b58\u6c60\uff0cid\u662f\uff1a " + adLoader.getPositionId(), logEnabled);

                deleteAdLoader(adLoader);
                AdCacheManager.getInstance().putCache(cacheKey, adLoader);
            } else {
                if (isCallbackSucceed(adLoader)) {
                    // Cancels the pending loadFromCache so a cached ad is not reported over this
                    // one.
                    mainHandler.removeCallbacksAndMessages(null);
                    biddingSucceed = true;
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u56de\u8c03\u52a0\u8f7d\u6210\u529f\uff0cid\u662f\uff1a " + adLoader.getPositionId(), logEnabled);
                    notifyLoaded(adLoader);
                    resultReported = true;
                } else {
                    // Smaller weight counts as better: with a stored weight of 5, a loader of
                    // weight 3 replaces it, while one of 5 or 7 does not.
                    if (bestWeightLoader == null || bestWeightLoader.getWeightL() > adLoader.getWeightL()) {
                        bestWeightLoader = adLoader;
                    }
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u653e\u7f13\u5b58\u6c60\uff0cid\u662f\uff1a " + adLoader.getPositionId(), logEnabled);
                    deleteAdLoader(adLoader);
                    AdCacheManager.getInstance().putCache(cacheKey, adLoader);
                }
            }
        } else {
            // On a failure, the parked best-weight success is re-checked with isCallbackSucceed.
            // If it passes and nothing was reported yet, it is put back at the list head, from
            // which it had been removed, and reported.
            if (bestWeightLoader != null && !resultReported && isCallbackSucceed(bestWeightLoader)) {
                mainHandler.removeCallbacksAndMessages(null);
                biddingSucceed = true;
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + bestWeightLoader.getIndex() + "]\uff0c" + bestWeightLoader.getPositionId() + " \u56de\u8c03\u52a0\u8f7d\u6210\u529f\uff0cid\u662f\uff1a " + bestWeightLoader.getPositionId(), logEnabled);
                insertFirstAdLoader(bestWeightLoader);
                notifyLoaded(bestWeightLoader);
                resultReported = true;
            } else {
                // The tier is abandoned only when every loader errored and nothing was parked; a
                // parked success keeps it waiting for the timeout or another callback.
                if (allAdLoaderLoadError() && bestWeightLoader == null) {
                    mainHandler.removeCallbacksAndMessages(null);
                    biddingSucceed = false;
                    clearAdLoader(true);
                    // After the timeout, loadFromCache has already reported or moved to the next
                    // group, so the move is not repeated here.
                    if (!fromCache) {
                        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + " \u5168\u90e8\u52a0\u8f7d\u5931\u8d25\uff0c\u51c6\u5907\u52a0\u8f7d\u4e0b\u4e00\u5c42", logEnabled);
                        loadNext(); //加载下一个组
                    }
                }
            }
        }
    }

    /**
     * 当分层内任一广告加载失败后的回调
     */
    @Override
    protected void onLoaderFailed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u52a0\u8f7d\u5931\u8d25", logEnabled);
        onLoaderResult(adLoader);
        reportRequestEvent();
    }

    /**
     * 进行下一层
     */
    @Override
    protected void loadNext() {
        if (nextGroup != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5f00\u59cb\u4e0b\u4e00\u4e2a\u5e7f\u544a\u7ec4\u52a0\u8f7d sceneAdId:" + sceneAdId, logEnabled);
            nextGroup.load();
        } else {
            onNoGroupLeft();
        }
    }

    /**
     * 定制广告组的请求数，请求个数，展示数，点击数
     */
    @Override
    protected void reportRequestEvent() {
        // A paired compare group does the counting for both tiers.
        if (compareGroup != null) {
            compareGroup.reportRequestEvent();
        } else {
            // A failed tier uploads only when it is the last group; when another group follows,
            // this branch returns without uploading.
            if (allAdLoaderLoadError()) {
                if (nextGroup == null) {
                    getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                }
                return;
            }
            if (allAdLoaderParentHasProcess() && !biddingSucceed) {
                if (nextGroup == null) {
                    getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                }
                return;
            }
            // 超时后已改为从缓存获取
            if (fromCache) {
                getTargetWorker().uploadAdUnitRequestEvent(sessionId);
                return;
            }
            // A tier that succeeded uploads only once all its loaders have a result.
            if (allAdLoaderParentHasProcess()) {
                getTargetWorker().uploadAdUnitRequestEvent(sessionId);
            }
        }
    }

    protected void notifyLoaded(AdLoader adLoader) {
        // When paired, the result goes to the compare group, which calls the listener itself after
        // the ECPM comparison.
        if (compareGroup != null) {
            compareGroup.compareBiddingGroupECPM(this);
        } else {
            try {
                if (debugMessageListener != null) {
                    String type = adLoader.getSource().getSourceType();
                    debugMessageListener.appendDebugMessage("\u5e7f\u544a\u6e90\uff1a" + type);
                    debugMessageListener.appendDebugMessage("\u7b56\u7565\u4e2d\u7684\u4f18\u5148\u7ea7\uff1a" + priority);
                    debugMessageListener.appendDebugMessage("\u4f18\u5148\u7ea7\u4e2d\u7684\u6743\u91cd\uff1a" + adLoader.getWeightL());
                    debugMessageListener.appendDebugMessage("\u662f\u5426\u4ece\u7f13\u5b58\u83b7\u53d6\uff1a" + debugMessageListener.isCacheMode());
                    debugMessageListener.appendDebugMessage("\u5e7f\u544a\u6e90ID\uff1a" + adLoader.getPositionId());
                }
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            } catch (Exception e) {
                // A listener exception is reported through loadFailStat on a worker thread after
                // 6000 ms, then rethrown to the caller.
                ThreadUtils.runInGlobalWorkThreadDelay(() -> reportLoadError(e, adLoader), 6000L);
                throw e;
            }
        }
    }

    /**
     * Builds one string from the exception class name, its message and every stack frame, each
     * frame preceded by a semicolon. Any error while reporting is swallowed.
     */
    private static void reportLoadError(Exception e, AdLoader adLoader) {
        try {
            StringBuilder str = new StringBuilder();
            str.append("\u5e7f\u544a\u52a0\u8f7d\u6210\u529f\u540e\u62a5\u9519\u4e86;");
            str.append(e.getClass().getName());
            str.append(e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                str.append(";");
                str.append(stackTraceElement.toString());
            }
            adLoader.loadFailStat(str.toString());
        } catch (Exception ignore) {

        }
    }

    /**
     * 当定制广告组加载结束
     */
    protected void onNoGroupLeft() {
        // Passing null tells the compare group this tier has no winner, so it settles on its own
        // result or reports failure.
        if (compareGroup != null) {
            //定制广告组加载失败了
            compareGroup.compareBiddingGroupECPM(null);
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u6240\u6709\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25 sceneAdId:" + sceneAdId, logEnabled);
            // The listener callback is posted to the UI thread.
            ThreadUtils.runInUIThread(this::reportAllFailed);
        }
    }

    /**
     * 所有广告加载失败
     */
    private void reportAllFailed() {
        if (debugMessageListener != null) {
            debugMessageListener.appendDebugMessage("\u6240\u6709\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25");
        }
        if (adLoadListener != null) {
            adLoadListener.onAdFailed("all ad load failed");
        }
    }

    @Override
    public void destroy() {
        // The paired compare group is destroyed along with this one.
        if (compareGroup != null) {
            compareGroup.destroy();
        }
        // 销毁主线程消息队列
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }
}
