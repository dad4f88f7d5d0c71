package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Loaded ads kept per group id for a later show.
 */
public interface AdCache {
    AdLoader getCache(String stratifyId);

    /**
     * Takes the loader as well as the id, so one removal names the loader it removes.
     */
    void removeCache(String stratifyId, AdLoader adLoader);

    boolean hasCache(String stratifyId);

    void putCache(String stratifyId, AdLoader adLoader);
}
