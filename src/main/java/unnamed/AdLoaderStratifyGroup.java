package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * One layer of an AdWorker's ad loaders: a list from firstAdLoader, chained to the next layer by nextGroup. A
 * subclass decides how the layer loads and which ad it reports; its loaders' answers reach it through
 * onLoaderSucceed and onLoaderFailed.
 */
public abstract class AdLoaderStratifyGroup {

    protected static final String AD_LOG_TAG = AdWorker.AD_LOG_TAG + "_StratifyGroup_";
    protected static final String AD_STRATIFY_TAG = "[分层]，";

    /**
     * Read once at construction; switching debug mode later does not change this layer's logging.
     */
    protected final boolean logEnabled = SceneAdSdk.isDebug();
    protected AdLoader firstAdLoader;
    protected AdLoaderStratifyGroup nextGroup;
    /** Milliseconds the layer waits for its loaders. */
    protected int loadTimeout;
    protected String cacheKey;
    /** The session id of the worker's load. */
    protected final String sessionId;
    protected final String sceneAdId;
    protected int priority;
    protected boolean fromCache;
    protected final IAdListener adLoadListener;
    protected final AdWorker debugMessageListener;
    private final AdStratifyParams params;

    public AdLoaderStratifyGroup(AdStratifyParams adStratifyParams) {
        this.params = adStratifyParams;
        this.sessionId = adStratifyParams.getSessionId();
        this.sceneAdId = adStratifyParams.getAdPositionID();
        this.adLoadListener = adStratifyParams.getListener();
        this.debugMessageListener = adStratifyParams.getTargetWorker();
        // The params need a target worker; a null one throws here.
        this.cacheKey = debugMessageListener.getCacheKey();
    }

    public abstract void load();

    protected void loadNext() {
    }

    protected void onLoaderSucceed(AdLoader adLoader) {
    }

    protected void onLoaderFailed(AdLoader adLoader) {
    }

    protected void reportRequestEvent() {
    }

    /** A loader of this layer has its network's answer. */
    public void onAdLoaderResult(AdLoader adLoader) {
        if (adLoader.loadSucceed) {
            onLoaderSucceed(adLoader);
        } else {
            onLoaderFailed(adLoader);
        }
    }

    /** Shows the ad the worker has chosen. */
    public void show(Activity activity, int timeInSeconds) {
        // The ad comes from the worker, not this layer's list; with none chosen, nothing is shown.
        AdLoader adLoader = getTargetWorker().getSucceedLoader();
        if (adLoader != null) {
            adLoader.show(activity, timeInSeconds);
        }
    }

    public void destroy() {
        // This layer's loaders are destroyed first, then each later layer down the chain.
        clearAdLoader(true);
        if (nextGroup != null) {
            nextGroup.destroy();
        }
    }

    public IAdListener getAdListener() {
        return adLoadListener;
    }

    public AdWorkerParams getAdWorkerParams() {
        return params.getAdWorkerParams();
    }

    public AdWorker getTargetWorker() {
        return params.getTargetWorker();
    }

    public AdLoader getSucceedLoader() {
        // An empty layer gives null.
        return firstAdLoader != null ? firstAdLoader.getSucceedLoader() : null;
    }

    public AdLoaderStratifyGroup getNextAdLoaderStratifyGroup() {
        return nextGroup;
    }

    public int getBestWaiting() {
        return loadTimeout;
    }

    public int getAdLoadersSize() {
        int size = 0;
        // An empty layer gives 0.
        for (AdLoader loader = firstAdLoader; loader != null; loader = loader.getNextLoader()) {
            size++;
        }
        return size;
    }

    /** True when every loader of the list has failed (and for an empty list). */
    public boolean allAdLoaderLoadError() {
        for (AdLoader loader = firstAdLoader; loader != null; loader = loader.getNextLoader()) {
            // A loader still waiting counts as not failed.
            if (!loader.mHasLoadResult || loader.loadSucceed) {
                return false;
            }
        }
        return true;
    }

    /** True when every loader of the list has its answer. */
    public boolean allAdLoaderParentHasProcess() {
        for (AdLoader loader = firstAdLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.mHasLoadResult) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSucceedLoader() {
        return firstAdLoader != null && firstAdLoader.getSucceedLoader() != null;
    }

    public boolean isLoaderEmpty() {
        return firstAdLoader == null;
    }

    public void insertFirstAdLoader(AdLoader adLoader) {
        // New loaders go to the head: inserting A, then B, gives B, A.
        adLoader.setNextLoader(firstAdLoader);
        adLoader.setStratifyGroup(this);
        firstAdLoader = adLoader;
    }

    public void deleteAdLoader(AdLoader adLoader) {
        deleteAdLoader(adLoader, false);
    }

    /**
     * Takes the loader out of the list.
     *
     * @param destroy also detach it from this layer, so its answer is dropped
     */
    public void deleteAdLoader(AdLoader adLoader, boolean destroy) {
        // A loader not in the list only loses its next link; the list stays as it was.
        if (firstAdLoader == adLoader) {
            firstAdLoader = adLoader.getNextLoader();
        } else {
            for (AdLoader loader = firstAdLoader; loader != null; loader = loader.getNextLoader()) {
                if (loader.getNextLoader() == adLoader) {
                    loader.setNextLoader(adLoader.getNextLoader());
                    break;
                }
            }
        }
        // Cleared so a removed loader no longer reaches the rest of the list.
        adLoader.setNextLoader(null);
        if (destroy) {
            adLoader.destroy();
        }
    }

    public void clearAdLoader(boolean destroy) {
        // Each pass removes the head, so this ends once the list is empty.
        while (firstAdLoader != null) {
            deleteAdLoader(firstAdLoader, destroy);
        }
    }

    protected void recordSucceed(AdLoader adLoader) {
        // Counted against this layer's session id.
        getTargetWorker().addAdLoadedSuccessCount(sessionId);
    }

    /**
     * A loaded ad is reported only once every loader ranked before it in the list (a lower weight) has failed.
     */
    protected boolean isCallbackSucceed(AdLoader adLoader) {
        for (AdLoader loader = firstAdLoader; loader != null; loader = loader.getNextLoader()) {
            // Equal weights never block each other; a waiting or loaded lighter loader does. With
            // weights 1, 2, 3, loader 1 failed and loader 2 waiting, loader 3 waits and loader 2
            // may report.
            if (loader != adLoader && loader.getWeightL() < adLoader.getWeightL() && !(loader.mHasLoadResult && !loader.loadSucceed)) {
                return false;
            }
        }
        return true;
    }
}
