package unnamed;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * Loaded bidding ads kept per group id.
 */
public interface BiddingCache {
    /**
     * Returns one loader for the group; biddingHasCache tells whether there is one.
     */
    AdLoader getBiddingCache(String groupId);

    void putBiddingCache(String groupId, AdLoader adLoader);

    void removeBiddingCache(String groupId, AdLoader adLoader);

    boolean biddingHasCache(String groupId);
}
