/*
 * Persists ad configuration as JSON strings in MMKV and reads it back: per-position rules keyed by
 * position id, one product-to-position id map and one global config, each in its own store ID. A
 * read that fails to parse reports an ErrorInfo through AdStatistics.collectError and returns
 * null, so callers have to handle null.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告配置缓存
 */
public class AdConfigStore {

    /**
     * 广告规则缓存id
     */
    private static final String AD_RULE_CACHE_ID = "AD_CONFIG_CACHE";

    /**
     * A later call for the same adposId overwrites the stored rule.
     */
    public static void putAdRule(String adposId, PositionConfigBean positionConfigBean) {
        // 存入缓存
        MmkvStorage.mmkvWithID(AD_RULE_CACHE_ID).encode(adposId, JSON.toJSONString(positionConfigBean));
    }

    public static PositionConfigBean getAdRule(String adposId) {
        // A missing key returns null before any parsing, with no error reported.
        String result = MmkvStorage.mmkvWithID(AD_RULE_CACHE_ID).decodeString(adposId, null);
        if (result == null) {
            return null;
        }
        PositionConfigBean positionConfigBean = null;
        try {
            positionConfigBean = JSON.parseObject(result, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.adposId = adposId;
            errorInfo.resultInfo = result;
            errorInfo.errorType = "根据广告规则获取数据";
            AdStatistics.collectError(errorInfo);
        }
        if (positionConfigBean != null) {
            //广告位规则的缓存对象与 即时对象标识区分开
            positionConfigBean.setCache(true);
        }
        return positionConfigBean;
    }

    /**
     * id 映射缓存
     */
    private static final String PRODUCT_MAP_ID = "AD_PRODUCT_ID_TO_SCENE_AD_IDS_KEY";

    public static void putPositionListConfig(Map<String, String> map) {
        // The store ID doubles as the only key, so each call replaces the whole stored map.
        MmkvStorage.mmkvWithID(PRODUCT_MAP_ID)
                .encode(PRODUCT_MAP_ID, JSON.toJSONString(map));
    }

    /**
     * @return 产品位-物理位映射
     */
    public static Map<String, String> getPositionListConfig() {
        String result = MmkvStorage.mmkvWithID(PRODUCT_MAP_ID).decodeString(PRODUCT_MAP_ID, null);
        Map<String, String> map = null;
        try {
            // The anonymous TypeReference carries the generic type, so values are parsed as
            // String.
            map = JSON.parseObject(result, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.resultInfo = result;
            errorInfo.errorType = "缓存产品位-物理位映射关系";
            AdStatistics.collectError(errorInfo);
        }
        return map;
    }

    /**
     * 全局配置缓存id
     */
    private static final String GLOBAL_CONFIG_ID = "CONFIG_GLOBAL_CONFIG";

    public static void putGlobalConfigBean(GlobalConfig globalConfig) {
        // An absent or empty configs list is not written, so it never replaces a config stored
        // earlier.
        if (globalConfig == null || globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }
        MmkvStorage.mmkvWithID(GLOBAL_CONFIG_ID)
                .encode(GLOBAL_CONFIG_ID, JSON.toJSONString(globalConfig));
    }

    public static GlobalConfig getGlobalConfigBean() {
        String result = MmkvStorage.mmkvWithID(GLOBAL_CONFIG_ID).decodeString(GLOBAL_CONFIG_ID, null);
        GlobalConfig globalConfig = null;
        try {
            globalConfig = JSON.parseObject(result, GlobalConfig.class);
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.resultInfo = result;
            errorInfo.errorType = "获取全局参数";
            AdStatistics.collectError(errorInfo);
        }
        return globalConfig;
    }
}
