package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * The group of a worker whose ad comes from the cache: its one loader has loaded already.
 */
public class CacheStratifyGroup extends AdLoaderStratifyGroup {

    private CacheStratifyGroup(AdStratifyParams adStratifyParams) {
        super(adStratifyParams);
    }

    /**
     * The only way to build this group, so its loader is always in place before load() is called.
     */
    public static CacheStratifyGroup newForCache(AdStratifyParams adStratifyParams, AdLoader cacheAd) {
        CacheStratifyGroup group = new CacheStratifyGroup(adStratifyParams);
        group.insertFirstAdLoader(cacheAd);
        return group;
    }

    /**
     * Nothing is fetched: the cached loader has already loaded. The listener is still called on
     * the UI thread, as it would be after a real load.
     */
    @Override
    public void load() {
        ThreadUtils.runInUIThread(adLoadListener::onAdLoaded);
    }
}
