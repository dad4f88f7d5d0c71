/*
 * Holds the product-position to ad-position id map and the per-ad-type global config in memory for
 * one process-wide instance. initConfig starts a global config fetch that falls back to the stored
 * copy on failure. It then loads the stored id map or, without one, the bundled asset list, and
 * three seconds later requests the remote id map on the UI thread. Lookups use the remote map once
 * it has any entry and the local map until then; lookups, the remote update and the asset load go
 * through a read-write lock.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告配置管理器，管理产品位到广告位的id映射及按广告类型的全局配置
 */
public class SceneAdConfigManager {

    private SceneAdConfigManager() {
    }

    /**
     * 线程安全
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 产品位是否配置了物理位
     * key产品位，value物理位
     */
    private final Map<String, String> remotePositionMap = new HashMap<>();
    /**
     * Map loaded from MMKV or the asset; cleared once a remote reply fills remotePositionMap.
     */
    private final Map<String, String> localPositionMap = new HashMap<>();
    /**
     * 按广告类型存放的全局配置
     */
    private final Map<Integer, GlobalConfig.AdTypeConfig> globalConfigByType = new HashMap<>();

    public static SceneAdConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final SceneAdConfigManager instance = new SceneAdConfigManager();

        private InstanceHolder() {
        }
    }

    public void initConfig() {
        //获取全局配置
        fetchGlobalConfig();
        //加载ID对应关系
        loadLocalPositionConfig();
        // The stored map is already in place when this runs; the asset fallback runs as its own
        // task and may finish before or after the remote request.
        ThreadUtils.runInUIThreadDelay(this::fetchPositionConfig, 3000L);
    }

    private void fetchGlobalConfig() {
        ConfigFetcher.getInstance(SceneAdSdk.getApplication()).fetchConfigGlobalConfig(new ResponseCallback<GlobalConfig>() {
            @Override
            public void onSuccess(final GlobalConfig globalConfig) {
                // Applied before being stored; an empty reply is neither applied nor stored, so
                // earlier values stay.
                applyGlobalConfig(globalConfig);
                //更新本地缓存
                AdConfigStore.putGlobalConfigBean(globalConfig);
            }

            @Override
            public void onFail(String msg) {
                // 加载配置
                GlobalConfig globalConfig = AdConfigStore.getGlobalConfigBean();
                applyGlobalConfig(globalConfig);
            }
        });
    }

    private void applyGlobalConfig(GlobalConfig globalConfig) {
        if (globalConfig == null || globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }
        for (GlobalConfig.AdTypeConfig config : globalConfig.configs) {
            // A later entry with the same adType overwrites an earlier one; types missing from a
            // new config keep any value applied before.
            globalConfigByType.put(config.adType, config);
        }
    }

    /**
     * 根据广告类型获取全局配置
     */
    public GlobalConfig.AdTypeConfig getGlobalConfigByAdType(int adType) {
        // Types with no entry get a fresh newDefault() result, which is not added to the map.
        if (globalConfigByType.containsKey(adType)) {
            // 在配置中找到了配置，直接返回
            return globalConfigByType.get(adType);
        }
        // 在配置中找不到对应的信息，采用默认信息
        return GlobalConfig.AdTypeConfig.newDefault();
    }

    /**
     * 配置请求
     */
    private void fetchPositionConfig() {
        AdStatisticsBean statistics = new AdStatisticsBean();
        statistics.setStartRequestTime(System.currentTimeMillis());
        ConfigFetcher.getInstance(SceneAdSdk.getApplication()).fetchPositionListConfig(new ResponseCallback<List<ProductPosition>>() {
            @Override
            public void onSuccess(List<ProductPosition> productPositions) {
                // An empty list ends here without recording statistics or touching either map.
                if (productPositions.isEmpty()) {
                    return;
                }
                statistics.setFinishRequestTime(System.currentTimeMillis());
                statistics.setConfigResultCode(0);
                AdStatistics.doPositionRequest(statistics);
                try {
                    // 更新新的id映射
                    lock.writeLock().lock();
                    for (int i = 0; i < productPositions.size(); i++) {
                        ProductPosition productPosition = productPositions.get(i);
                        // Entries are merged into the remote map, not replaced, so ids from an
                        // earlier reply in this process remain unless the new list repeats them; a
                        // productID repeated within the list keeps its last positionId.
                        remotePositionMap.put(productPosition.productID, productPosition.positionId);
                    }
                    //清除本地配置
                    if (!remotePositionMap.isEmpty()) {
                        //有远端数据才清除本地数据
                        localPositionMap.clear();
                        //远端数据保存
                        AdConfigStore.putPositionListConfig(remotePositionMap);
                    }
                } finally {
                    lock.writeLock().unlock();
                }
            }

            @Override
            public void onFail(String msg) {
                statistics.setConfigResultCode(-1);
                statistics.setFinishRequestTime(System.currentTimeMillis());
                AdStatistics.doPositionRequest(statistics);
            }
        });
    }

    private void loadLocalPositionConfig() {
        //加载本地缓存
        Map<String, String> localMap = AdConfigStore.getPositionListConfig();
        // Without a stored map, the bundled asset is parsed in a task handed to
        // ThreadUtils.execute.
        if (localMap == null || localMap.isEmpty()) {
            //没有缓存就从assets里加载预置数据
            ThreadUtils.execute(this::loadAssetPositionConfig);
        } else {
            localPositionMap.putAll(localMap);
        }
    }

    /**
     * 加载assets里的广告产品位信息
     */
    private void loadAssetPositionConfig() {
        String fileName = "obraren_productid_to_sceneadid";
        String content = ResourceUtils.readAssets2String(fileName);
        List<ProductPosition> positionList = null;
        // A missing or unparsable asset leaves the local map empty; the parse error is only
        // printed.
        if (content != null) {
            try {
                positionList = JSON.parseArray(content, ProductPosition.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (positionList == null) {
            return;
        }
        try {
            lock.writeLock().lock();
            for (int i = 0; i < positionList.size(); i++) {
                ProductPosition productPosition = positionList.get(i);
                localPositionMap.put(productPosition.productID, productPosition.positionId);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 判断广告产品位是否配置了广告位ID
     */
    public boolean hasConfigProductADId(String adposId) {
        try {
            lock.readLock().lock();
            Map<String, String> resultMap = localPositionMap;
            // The remote map wins once it is non-empty; before the first successful fetch, answers
            // come from the local map.
            if (remotePositionMap != null && !remotePositionMap.isEmpty()) {
                resultMap = remotePositionMap;
            }
            if (resultMap == null) {
                return false;
            }
            return resultMap.containsKey(adposId);
        } finally {
            lock.readLock().unlock();
        }

    }

    /**
     * 根据广告产品位ID获取广告位ID，如果没有配置则返回原始的ID
     */
    public String adProductIdToAdPositionId(String adposId) {
        try {
            lock.readLock().lock();
            Map<String, String> resultMap = localPositionMap;
            if (remotePositionMap != null && !remotePositionMap.isEmpty()) {
                resultMap = remotePositionMap;
            }
            // Falls back to the input id when it is unmapped or mapped to an empty string: with
            // "p1" mapped to "a9", "p1" returns "a9" and "p2" returns "p2".
            if (resultMap == null || !resultMap.containsKey(adposId)) {
                return adposId;
            }
            String result = resultMap.get(adposId);
            if (TextUtils.isEmpty(result)) {
                return adposId;
            }
            return result;
        } finally {
            lock.readLock().unlock();
        }
    }
}
