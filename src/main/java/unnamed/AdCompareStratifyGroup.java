/*
 * Runs the waterfall tier that is paired with a bidding tier and picks the final ad between the
 * two by ECPM. load() starts all loaders once and posts a timeout. Each success moves the
 * highest-ECPM loaded ad to the list head. When every loader has a result, the timeout fires or
 * the tier fails, compareCompareGroupECPM runs. That comparison waits until
 * compareBiddingGroupECPM has recorded the bidding tier's winner, so whichever side finishes last
 * triggers it. Either its own head wins and goes to showWinner, or the bidding winner is inserted
 * as head, and in both cases the listener is called on the UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Subclasses supply showWinner. The bidding tier reaches this class through
 * compareBiddingGroupECPM, load, reportRequestEvent and destroy.
 */
public abstract class AdCompareStratifyGroup extends AdLoaderStratifyGroup {

    /**
     * 竞价广告是否加载完毕
     */
    protected boolean biddingGroupReady;
    /**
     * 瀑布流广告是否是否开始加载了
     */
    protected boolean loadStarted;
    /**
     * 是否超时
     */
    protected boolean timedOut;
    /**
     * 竞价广告
     */
    protected AdBiddingStratifyGroup biddingGroup;
    /**
     * True when the bidding tier reported no group, or a group without a succeed loader.
     */
    protected boolean noBiddingGroup;

    /**
     * The bidding tier's winner; its thirdEcpm is compared against this tier's
     * curADSourceEcpmPrice.
     */
    protected AdLoader biddingSucceedLoader;
    /**
     * Gate for getSucceedLoader: until it is true no winner is exposed, even if the list head has
     * loaded.
     */
    protected boolean compareSucceed;

    /**
     * Holds only the timeout post, which is cleared once the tier settles or is destroyed.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdCompareStratifyGroup(AdStratifyParams adStratifyParams) {
        super(adStratifyParams);
    }

    /**
     * 瀑布流广告的分层加载
     */
    @Override
    public void load() {
        // The flag makes load a no-op after the first call.
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        // With no loaders the tier fails at once, and the comparison still runs.
        if (isLoaderEmpty()) {
            loadNext();
            return;
        }
        AdLoader listItem = firstAdLoader;
        while (listItem != null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + listItem.getIndex() + "]\uff0c" + listItem.getPositionId() + "\uff0c" + listItem.getSource().getSourceType() + " \u5f00\u59cb\u52a0\u8f7d", logEnabled);
            listItem.load();
            getTargetWorker().addUnitRequestNum(sessionId);
            listItem = listItem.getNextLoader();
        }
        mainHandler.postDelayed(AdCompareStratifyGroup.this::onLoadTimeout, loadTimeout);//加载超时
    }

    /**
     * 当分层超时时
     */
    private void onLoadTimeout() {
        // compareSucceed then takes hasSucceedLoader, so an ad that succeeded before the timeout
        // can still win.
        timedOut = true;
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u52a0\u8f7d\u5931\u8d25\uff0c\u5931\u8d25\u539f\u56e0\uff1a\u8d85\u65f6", logEnabled);
        //是否已有加载成功的广告
        compareSucceed = hasSucceedLoader();
        //开始对比
        compareCompareGroupECPM();
    }

    /**
     * 本组加载失败，直接进入对比
     */
    @Override
    protected void loadNext() {
        // Reached when every loader failed or the list was empty, so the comparison can only use
        // the bidding winner or report failure.
        compareSucceed = false;
        compareCompareGroupECPM();
    }

    /**
     * 和同级的竞价广告组比较
     */
    public void compareCompareGroupECPM() {
        // Returns quietly until the bidding tier has reported; compareBiddingGroupECPM calls back
        // in.
        if (!biddingGroupReady) {
            //竞价组未加载完毕
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5bf9\u6bd4\u5e7f\u544a\u7ec4\u8fd8\u672a\u52a0\u8f7d", logEnabled);
            return;
        }
        AdLoader succeedLoader = getSucceedLoader();
        // The own side counts as empty when no success was recorded or the head yields no succeed
        // loader.
        if (!compareSucceed || succeedLoader == null) {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u7ade\u4ef7\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25", logEnabled);
            if (noBiddingGroup) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5bf9\u6bd4\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25", logEnabled);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u6240\u6709\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25 sceneAdId:" + sceneAdId, logEnabled);
                ThreadUtils.runInUIThread(this::reportAllFailed);
                return;
            } else { // 本组无广告填充时，直接显示对比组的广告
                // The bidding winner becomes the head, and compareSucceed opens getSucceedLoader
                // so it is returned as this tier's result.
                compareSucceed = true;
                insertFirstAdLoader(biddingSucceedLoader);
            }
        } else {
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u7ade\u4ef7\u5e7f\u544a\u7ec4\u52a0\u8f7d\u6210\u529f", logEnabled);
            //本组有广告填充时
            if (noBiddingGroup || biddingSucceedLoader == null) { // 对比组无广告填充时，直接显示本组的广告
                showWinner(succeedLoader, null);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5bf9\u6bd4\u5e7f\u544a\u7ec4\u52a0\u8f7d\u5931\u8d25", logEnabled);
            } else {// 当两组都有广告填充时，进行价格对比
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5f00\u59cb\u5bf9\u6bd4ECPM->\uff0c\u7ade\u4ef7\u7ec4\u5e7f\u544a\u6e90ECPM\uff1a" + succeedLoader.curADSourceEcpmPrice + ",\u5bf9\u6bd4\u7ec4\u5e7f\u544a\u6e90ECPM\uff1a" + biddingSucceedLoader.thirdEcpm, logEnabled);
                // The own ad wins only when both prices are set and own >= bidding. 12.0 against
                // 10.5, or a tie at 10.5, keeps it. 9.0 against 10.5, or a null price on either
                // side, hands the win to the bidding ad.
                if (succeedLoader.curADSourceEcpmPrice != null && biddingSucceedLoader.thirdEcpm != null && succeedLoader.curADSourceEcpmPrice >= biddingSucceedLoader.thirdEcpm) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u7ade\u4ef7\u7ec4\u5e7f\u544a\u6e90ECPM\u4ef7\u503c\u5927\u4e8e\u6216\u7b49\u4e8e\u5bf9\u6bd4\u7ec4\u5e7f\u544a\u6e90", logEnabled);
                    showWinner(succeedLoader, biddingSucceedLoader);
                    // The losing bidding tier's loaders are cleared with the flag false.
                    if (biddingGroup != null) {
                        biddingGroup.clearAdLoader(false);
                    }
                } else {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u7ade\u4ef7\u7ec4\u5e7f\u544a\u6e90ECPM\u4ef7\u503c\u5c0f\u4e8e\u5bf9\u6bd4\u7ec4\u5e7f\u544a\u6e90", logEnabled);
                    compareSucceed = true;
                    insertFirstAdLoader(biddingSucceedLoader);
                }
            }
        }
        // Every outcome except total failure ends in reportLoaded on the UI thread.
        ThreadUtils.runInUIThread(this::reportLoaded);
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

    /**
     * 广告加载成功
     */
    private void reportLoaded() {
        // Debug info is read through getSucceedLoader, so it describes whichever side won.
        if (debugMessageListener != null) {
            //填充debug信息
            AdLoader adLoader = getSucceedLoader();
            if (adLoader != null) {
                debugMessageListener.appendDebugMessage("\u5e7f\u544a\u6e90\uff1a" + adLoader.getSource().getSourceType());
                debugMessageListener.appendDebugMessage("\u7b56\u7565\u4e2d\u7684\u4f18\u5148\u7ea7\uff1a" + adLoader.getPriorityS());
                debugMessageListener.appendDebugMessage("\u4f18\u5148\u7ea7\u4e2d\u7684\u6743\u91cd\uff1a" + adLoader.getWeightL());
                debugMessageListener.appendDebugMessage("\u662f\u5426\u4ece\u7f13\u5b58\u83b7\u53d6\uff1a" + debugMessageListener.isCacheMode());
                debugMessageListener.appendDebugMessage("\u5e7f\u544a\u6e90ID\uff1a" + adLoader.getPositionId());
            }
        }
        if (adLoadListener != null) {
            adLoadListener.onAdLoaded();
        }
    }

    /**
     * 瀑布流返回广告
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onLoaderSucceed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, String.format("%s\u5b50\u4f4d\u7f6e[%d]\uff0cecpm\uff1a%s\uff0cid\uff1a%s\uff0ctype\uff1a%s \u52a0\u8f7d\u6210\u529f", AD_STRATIFY_TAG, adLoader.getIndex(), adLoader.curADSourceEcpmPrice, adLoader.getPositionId(), adLoader.getSource().getSourceType()), logEnabled);
        onLoaderResult(adLoader);
        reportRequestEvent();
    }

    @Override
    public AdLoader getSucceedLoader() {
        // Returns null until compareSucceed is set by a full set of results, the timeout or the
        // comparison.
        if (!compareSucceed || firstAdLoader == null) {
            return null;
        }
        return firstAdLoader.getSucceedLoader();
    }

    /**
     * 对返回结果按照ecpm进行排序
     */
    protected void onLoaderResult(AdLoader adLoader) {
        if (isLoaderEmpty()) {
            return;
        }
        // After the timeout the comparison has already run, so late loaders are only removed.
        if (timedOut) {//已超时
            LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5206\u5c42\u8d85\u65f6\uff0c\u4e0d\u5904\u7406", logEnabled);
            deleteAdLoader(adLoader);
            return;
        }
        if (adLoader.loadSucceed) {
            recordSucceed(adLoader);
            // The best loader is re-picked among all successes on each success, so the head is the
            // highest-ECPM success so far.
            AdLoader maxEcpmAdLoader = findBestLoader();
            if (maxEcpmAdLoader != null) {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5f53\u524d\u5df2\u52a0\u8f7d\u5b8c\u7684AdLoader\u4e2d\u6311\u9009\u51faecpm\u6700\u9ad8\u7684AdLoader", logEnabled);
                //插入鏈表頭
                deleteAdLoader(maxEcpmAdLoader, false);
                // Delete followed by insert moves the loader to the list head, where
                // getSucceedLoader reads it.
                insertFirstAdLoader(maxEcpmAdLoader);
            }
            // Once every loader has a result there is nothing left to wait for, so the timeout is
            // cancelled and the comparison runs.
            if (allAdLoaderParentHasProcess()) { //所有都处理完了
                mainHandler.removeCallbacksAndMessages(null);
                compareSucceed = true;
                if (maxEcpmAdLoader != null) {
                    LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + maxEcpmAdLoader.getPositionId() + "\uff0c" + maxEcpmAdLoader.getSource().getSourceType(), logEnabled);
                }
                compareCompareGroupECPM();
            } else {
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5206\u5c42\u5f53\u4e2d\u6240\u6709\u4ef7\u503cecpm\u5e7f\u544a\u8fd8\u672a\u52a0\u8f7d\u6210\u529f", logEnabled);
            }
        } else {
            deleteAdLoader(adLoader);
            // A failure that completes the set still leads to a comparison when an earlier loader
            // succeeded.
            if (allAdLoaderParentHasProcess() && hasSucceedLoader()) {
                mainHandler.removeCallbacksAndMessages(null);
                compareSucceed = true;
                compareCompareGroupECPM();
                return;
            }
            // When every loader errored, the tier is cleared and loadNext runs the comparison with
            // compareSucceed false.
            if (allAdLoaderLoadError()) {
                mainHandler.removeCallbacksAndMessages(null);
                LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5168\u90e8\u52a0\u8f7d\u5931\u8d25", logEnabled);
                clearAdLoader(true);
                loadNext();
            }
        }
    }

    /**
     * 从加载的广告中找出价格最高的那个
     */
    private AdLoader findBestLoader() {
        if (firstAdLoader == null) {
            return null;
        }
        AdLoader maxEcpmAdLoader = null;
        AdLoader adLoader = firstAdLoader;
        while (adLoader != null) {
            // Only loaders with a result, a success and a non-null price are candidates, and the
            // strict > keeps the earlier loader on ties. Prices 3.0, null and 5.0 give the 5.0
            // loader; all null gives null.
            if (adLoader.mHasLoadResult && adLoader.loadSucceed) {
                if ((maxEcpmAdLoader == null && adLoader.curADSourceEcpmPrice != null) || adLoader.curADSourceEcpmPrice != null && adLoader.curADSourceEcpmPrice > maxEcpmAdLoader.curADSourceEcpmPrice) {
                    maxEcpmAdLoader = adLoader;
                }
            }
            adLoader = adLoader.getNextLoader();
        }
        return maxEcpmAdLoader;
    }

    @Override
    protected void onLoaderFailed(AdLoader adLoader) {
        LogUtils.logi(AD_LOG_TAG, AD_STRATIFY_TAG + "\u5b50\u4f4d\u7f6e[" + adLoader.getIndex() + "]\uff0c" + adLoader.getPositionId() + " \u52a0\u8f7d\u5931\u8d25", logEnabled);
        onLoaderResult(adLoader);
        reportRequestEvent();
    }

    /**
     * 瀑布流广告组的请求数，请求个数，展示数，点击数
     */
    @Override
    protected void reportRequestEvent() {
        // The upload waits for the bidding tier to report and, when that tier has a group, for all
        // of its loaders to have results. It then also waits for this tier's loaders.
        if (biddingGroup != null) {
            if (!biddingGroupReady) {
                //竞价组未加载完毕
                return;
            }
            //竞价组的所有广告全部加载完毕
            if (!biddingGroup.allAdLoaderParentHasProcess()) {
                return;
            }
        } else {
            if (!biddingGroupReady) { //竞价组未加载完毕
                return;
            }
        }
        if (!allAdLoaderParentHasProcess()) {
            return;
        }
        getTargetWorker().uploadAdUnitRequestEvent(sessionId);
    }

    /**
     * 析出竞价广告组最优的ecpm广告，并判断是否需要替换
     */
    public void compareBiddingGroupECPM(AdBiddingStratifyGroup biddingGroup) {
        // Called by the bidding tier with itself on success, or with null when it has no winner.
        this.biddingGroup = biddingGroup;
        biddingGroupReady = true; // 竞价组加载完毕
        noBiddingGroup = biddingGroup == null;// 竞价组没有广告填充
        // A group that reported but has no succeed loader is treated the same as null.
        if (!noBiddingGroup) { // 竞价组有广告填充，把竞价组最优广告价格记录下来
            biddingSucceedLoader = biddingGroup.getSucceedLoader();
            noBiddingGroup = biddingSucceedLoader == null;
        }
        // If this group is still loading and has not timed out, the comparison runs later from
        // onLoaderResult or onLoadTimeout. After its timeout late results are discarded, so it
        // runs now.
        if (timedOut || allAdLoaderParentHasProcess()) {
            // 瀑布流广告组的广告已经加载完了，直接对比价格
            compareCompareGroupECPM();
            // Request counting also waits on the bidding tier, so it is retried once that tier is
            // ready.
            reportRequestEvent();
        }
    }

    /**
     * 展示瀑布流组的广告
     */
    protected abstract void showWinner(AdLoader showAdLoader, AdLoader hiddenLoader);

    @Override
    public void destroy() {
        // The timeout is removed so onLoadTimeout cannot run on a destroyed group.
        super.destroy();
        // 销毁主线程消息队列
        mainHandler.removeCallbacksAndMessages(null);
    }

}
