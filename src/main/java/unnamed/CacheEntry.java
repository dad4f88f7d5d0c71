/*
 * Wraps a cached AdLoader with the elapsed-realtime moment it was wrapped, orders entries for the
 * cache sets and decides when they expire. Lower priority values sort first, then lower weights,
 * with hash codes keeping distinct loaders apart; expiry uses the loader's own minute count.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * 缓存实体
 */
public class CacheEntry implements Comparable<CacheEntry> {
    public final AdLoader adLoader;
    //创建时间
    private final long createdTime;

    private CacheEntry(AdLoader adLoader, long createdTime) {
        this.adLoader = adLoader;
        this.createdTime = createdTime;
    }

    @Override
    public int compareTo(CacheEntry o) {
        AdLoader thisLoader = this.adLoader;
        AdLoader otherLoader = o.adLoader;
        // The same loader instance compares equal whatever the creation time, which lets a fresh
        // wrapper find and remove a stored one.
        if (thisLoader == otherLoader) {
            return 0;
        }
        // Example: priority 1 sorts before priority 2 regardless of weight; at equal priority,
        // weight 3 sorts before weight 5.
        if (thisLoader.getPriorityS() < otherLoader.getPriorityS()) {
            return -1;
        }
        if (thisLoader.getPriorityS() > otherLoader.getPriorityS()) {
            return 1;
        }
        if (thisLoader.getWeightL() < otherLoader.getWeightL()) {
            return -1;
        }
        if (thisLoader.getWeightL() > otherLoader.getWeightL()) {
            return 1;
        }
        // 优先级和权重相同时按hashCode区分
        return Integer.compare(thisLoader.hashCode(), otherLoader.hashCode());
    }

    public static CacheEntry newAdLoaderCache(AdLoader adLoader) {
        // elapsedRealtime counts from boot and keeps running in deep sleep, so wall-clock changes
        // neither shorten nor extend a cache lifetime.
        return new CacheEntry(adLoader, SystemClock.elapsedRealtime());
    }

    @NonNull
    @Override
    public String toString() {
        return "{"
                + "level=" + adLoader.getPriorityS() + "，"
                + "index=" + adLoader.getWeightL() + "，"
                + "positionId=" + adLoader.getPositionId() + "，"
                + "adSource=" + adLoader.getSource().getSourceType()
                + "}";
    }

    /**
     * 当前缓存是否过期
     */
    public boolean isExpired() {
        long currentTime = SystemClock.elapsedRealtime();
        //缓存时长以分钟计
        // getCacheExpireTime is in minutes: 30 gives 30 × 60,000 = 1,800,000 ms. The 1L forces
        // long arithmetic. A value of 0 or less makes the entry expired at once.
        return currentTime - createdTime >= 1L * adLoader.getCacheExpireTime() * DateUtils.MINUTE_IN_MILLIS;
    }
}
