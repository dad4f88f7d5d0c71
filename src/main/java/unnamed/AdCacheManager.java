/*
 * Keeps ad loaders that finished loading so later requests can reuse them, through one
 * process-wide instance. Each ad group id maps to a ConcurrentSkipListSet of CacheEntry ordered by
 * the entry comparator. putCache inserts a wrapped copy and renumbers the set, getCache hands out
 * the first live entry, and removeCache drops one. Entries that have expired or whose loader
 * reports isHasTransferShow are pruned during getCache and hasCache, with no timer in this class.
 * The bidding methods reuse the same map under prefixed keys.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载实例缓存
 */
public class AdCacheManager implements AdCache, BiddingCache {
    /**
     * Log tag prefix; the group id is appended so each group logs under its own tag.
     */
    private static final String LOG_TAG = "xmscenesdk_StratifyGroup_";

    /**
     * Keeps bidding keys apart from plain group keys in the shared map, e.g. group "7" is stored
     * under "bidding_7" while plain group "7" stays under "7".
     */
    private static final String BIDDING_PREFIX = "bidding_";

    /**
     * Group id to entries; the set orders by priority, then weight, then hash, so first() is the
     * entry to hand out next.
     */
    private final Map<String, ConcurrentSkipListSet<CacheEntry>> cacheMap = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final AdCacheManager instance = new AdCacheManager();

        private InstanceHolder() {
        }
    }

    /**
     * 删除已经过期或已经展示的缓存
     *
     * @param cacheSet 缓存列表
     */
    private void removeExpiredEntries(ConcurrentSkipListSet<CacheEntry> cacheSet) {
        if (cacheSet == null) {
            return;
        }
        // Removing inside this loop works because the concurrent set's iterator is weakly
        // consistent and never throws ConcurrentModificationException.
        for (CacheEntry entry : cacheSet) {
            if (entry.isExpired()) {
                cacheSet.remove(entry);
                continue;
            }
            if (entry.adLoader.isHasTransferShow()) {
                cacheSet.remove(entry);
            }
        }
    }

    /**
     * 根据会话id获取未过期、未展示的缓存
     */
    public @Nullable
    AdLoader getCache(String stratifyId, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (!cacheMap.containsKey(stratifyId)) {
            return null;
        }
        ConcurrentSkipListSet<CacheEntry> cacheSet = cacheMap.get(stratifyId);
        if (cacheSet == null) {
            return null;
        }
        // Stale entries are only skipped here, not removed, and addCacheQuoteCount is not called,
        // unlike the single-argument getCache; the first live entry in set order whose session id
        // equals sessionId wins.
        for (CacheEntry entry : cacheSet) {
            if (entry.isExpired()) {
                continue;
            }
            AdLoader adLoader = entry.adLoader;
            if (adLoader == null || adLoader.isHasTransferShow()) {
                continue;
            }
            if (sessionId.equals(adLoader.getSessionId())) {
                // id 匹配
                return adLoader;
            }
        }
        return null;
    }

    /**
     * 从缓存中取出缓存的实例
     */
    @Override
    public @Nullable
    AdLoader getCache(String stratifyId) {
        if (!cacheMap.containsKey(stratifyId)) {
            return null;
        }
        ConcurrentSkipListSet<CacheEntry> cacheSet = cacheMap.get(stratifyId);
        if (cacheSet == null || cacheSet.isEmpty()) {
            return null;
        }

        // Prune first so that first() below normally lands on a live entry; if pruning empties the
        // set there is nothing to return.
        removeExpiredEntries(cacheSet);
        if (cacheSet.isEmpty()) {
            return null;
        }

        CacheEntry entry = cacheSet.first();

        //取出来并清除已过期的广告
        AdLoader adLoader = entry.adLoader;
        // An entry can expire or be shown between the prune and first(); it is dropped and the
        // lookup restarts, recursing once per such entry until a live one or an empty set is
        // reached.
        if (entry.isExpired()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，从缓存池获取，缓存已过期，" + adLoader.getPositionId());
            cacheSet.remove(entry);
            return getCache(stratifyId);
        }
        if (adLoader.isHasTransferShow()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，从缓存池获取，该广告已经展示，" + adLoader.getPositionId());
            cacheSet.remove(entry);
            return getCache(stratifyId);
        }

        LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，从缓存池获取，" + adLoader.getPositionId());
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，" + cacheSet.toString());
        }
        adLoader.addCacheQuoteCount();
        return adLoader;
    }

    /**
     * 移除缓存
     */
    @Override
    public void removeCache(String stratifyId, AdLoader adLoader) {
        if (!cacheMap.containsKey(stratifyId)) {
            return;
        }
        ConcurrentSkipListSet<CacheEntry> entries = cacheMap.get(stratifyId);
        if (entries.isEmpty()) {
            return;
        }
        // A fresh wrapper finds the stored one because the set matches through compareTo, which
        // returns 0 for the same loader instance whatever the creation time; a loader not in the
        // set changes nothing.
        if (entries.remove(CacheEntry.newAdLoaderCache(adLoader))) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，从缓存池移除，" + adLoader.getPositionId());
        }
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，" + entries.toString());
        }
    }

    /**
     * 检查是否有缓存
     */
    @Override
    public boolean hasCache(String stratifyId) {
        if (stratifyId == null) {
            return false;
        }
        // Checking prunes too, so true means at least one entry was neither expired nor shown when
        // pruned.
        if (cacheMap.containsKey(stratifyId)) {
            ConcurrentSkipListSet<CacheEntry> cacheSet = cacheMap.get(stratifyId);
            removeExpiredEntries(cacheSet);
            return cacheSet != null && !cacheSet.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * @param stratifyId  广告组id
     * @param originalAdLoader 要缓存的实例，缓存其 toCache() 的结果
     */
    @Override
    public void putCache(String stratifyId, AdLoader originalAdLoader) {
        if (originalAdLoader == null) {
            return;
        }
        if (!originalAdLoader.isSupportCache()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，此广告类型不支持缓存，" + originalAdLoader.getPositionId());
            return;
        }
        // 替换原来的引用
        AdLoader adLoader = originalAdLoader.toCache();
        // Made and put in one step, so two threads caching for a new id share one set.
        ConcurrentSkipListSet<CacheEntry> cacheSet = cacheMap.computeIfAbsent(stratifyId, key -> new ConcurrentSkipListSet<>());
        CacheEntry cacheEntry = CacheEntry.newAdLoaderCache(adLoader);
        cacheSet.add(cacheEntry);

        // 重新生成展示顺序
        AdWorker targetWorker = originalAdLoader.getTargetWorker();
        // Numbering starts at 1 when the original loader has a target worker not in push-cache
        // mode and a succeeded loader, otherwise at 0; the whole set is renumbered after each
        // insert.
        boolean isInitCacheOrder = targetWorker != null && !targetWorker.isPushCacheMode() && originalAdLoader.getSucceedLoader() != null;
        assignImpressionOrder(cacheSet, isInitCacheOrder ? 1 : 0);

        LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，添加到缓存池，" + adLoader.getPositionId());
        cacheMap.put(stratifyId, cacheSet);

        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(LOG_TAG + stratifyId, "[缓存池]，广告组[" + stratifyId + "]，" + cacheSet.toString());
        }
    }

    /**
     * 重新生成展示顺序
     *
     * @param cacheSet 缓存列表
     * @param firstOrder 起始序号
     */
    private void assignImpressionOrder(ConcurrentSkipListSet<CacheEntry> cacheSet, int firstOrder) {
        if (cacheSet == null) {
            return;
        }
        // Orders follow set order: with firstOrder 1 and entries of priority 1 weight 3, priority
        // 1 weight 5 and priority 2 weight 0, they get 1, 2 and 3.
        int order = firstOrder;
        for (CacheEntry cacheEntry : cacheSet) {
            AdLoader cacheAdLoader = cacheEntry.adLoader;
            cacheAdLoader.setImpressionOrder(order);
            order++;
        }
    }

    @Override
    @Nullable
    public AdLoader getBiddingCache(String groupId) {
        return getCache(BIDDING_PREFIX + groupId);
    }

    @Override
    public void putBiddingCache(String groupId, AdLoader adLoader) {
        this.putCache(BIDDING_PREFIX + groupId, adLoader);
    }

    @Override
    public void removeBiddingCache(String groupId, AdLoader adLoader) {
        this.removeCache(BIDDING_PREFIX + groupId, adLoader);
    }

    @Override
    public boolean biddingHasCache(String groupId) {
        return this.hasCache(BIDDING_PREFIX + groupId);
    }
}
