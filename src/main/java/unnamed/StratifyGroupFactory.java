package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Builds a worker's chain of groups from its position's config: one AdBiddingStratifyGroup per priority, lowest
 * first, each holding that priority's ad sources lightest weight first. The waterfall sources form one
 * AdCompareStratifyGroup beside them, whose best ECPM every bidding group's ad is compared with.
 */
public class StratifyGroupFactory {

    /**
     * @return the first group, or null when no ad source of the config has a loader
     */
    public static AdLoaderStratifyGroup createLoaderStratifyGroup(String sessionId, boolean pushCacheMode, Context context, AdWorker worker,
                                                                  String positionId, PositionConfigBean configBean, IAdListener listener,
                                                                  AdWorkerParams workerParams, SceneAdRequest request, long timeInterval) {
        AdStratifyParams params = new AdStratifyParams();
        params.setTargetWorker(worker);
        params.setAdPositionID(positionId);
        params.setListener(listener);
        params.setContext(context);
        params.setAdWorkerParams(workerParams);
        params.setStgId(configBean.getStgId());
        params.setSessionId(sessionId);
        params.setAdPositionType(configBean.getAdPositionType());
        // Every group, compare and bidding alike, gets this one timeout from the global config of
        // the position's ad type.
        int loadTimeout = SceneAdConfigManager.getInstance().getGlobalConfigByAdType(configBean.getAdPositionType()).overTime;

        // cacheKey is the group's own field; the loser of the comparison goes to the ad cache
        // instead of being dropped.
        AdCompareStratifyGroup compareGroup = new AdCompareStratifyGroup(params) {
            @Override
            protected void showWinner(AdLoader showAdLoader, AdLoader hiddenLoader) {
                // The outbid ad stays ready for a later show of this position.
                AdCacheManager.getInstance().putCache(cacheKey, hiddenLoader);
            }
        };
        compareGroup.loadTimeout = loadTimeout;
        TreeMap<Integer, AdBiddingStratifyGroup> biddingGroups = new TreeMap<>();
        // The copy keeps the config's own list unsorted, since its order gives the index passed to
        // createLoader.
        List<PositionConfigBean.PositionConfigItem> items = new ArrayList<>(configBean.getAdConfig());
        // Inserted at the head one by one, so the heaviest goes in first.
        items.sort((a, b) -> Long.compare(b.weightL, a.weightL));
        for (PositionConfigBean.PositionConfigItem item : items) {
            // The index is that of the first item in the config's list equal to this one.
            AdLoader loader = new AdSource(item.adPlatform).createLoader(params, item, configBean.getAdConfig().indexOf(item));
            // A platform without a loader is skipped; its item never reaches a group.
            if (loader == null) {
                continue;
            }
            AdLoaderStratifyGroup group = item.waterfall ? compareGroup
                    : biddingGroups.computeIfAbsent(item.priorityS, priority -> newBiddingGroup(params, priority, loadTimeout));
            group.insertFirstAdLoader(loader);
        }
        // Null only when no loader was created at all.
        if (compareGroup.isLoaderEmpty() && biddingGroups.isEmpty()) {
            return null;
        }
        // Waterfall sources alone still need a bidding group in the chain, at priority 0.
        if (biddingGroups.isEmpty()) {
            // The compare group reports through a bidding group; an empty one hands it "no bidding ad".
            biddingGroups.put(0, newBiddingGroup(params, 0, loadTimeout));
        }
        AdBiddingStratifyGroup first = null;
        AdBiddingStratifyGroup last = null;
        for (AdBiddingStratifyGroup group : biddingGroups.values()) {
            // An empty compare group is attached to no bidding group.
            if (!compareGroup.isLoaderEmpty()) {
                group.setCompareGroup(compareGroup);
            }
            if (last == null) {
                first = group;
            } else {
                // Links the groups in ascending priority through nextGroup; the last keeps
                // whatever nextGroup it starts with.
                last.nextGroup = group;
            }
            last = group;
        }
        return first;
    }

    private static AdBiddingStratifyGroup newBiddingGroup(AdStratifyParams params, int priority, int loadTimeout) {
        // The empty braces create an anonymous subclass.
        AdBiddingStratifyGroup group = new AdBiddingStratifyGroup(params) {
        };
        group.priority = priority;
        group.loadTimeout = loadTimeout;
        return group;
    }
}
