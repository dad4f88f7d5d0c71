package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.UUID;

/**
 * The ad SDK's statistics: in a debug SDK each event is written to the SDK's log as JSON.
 */
public class AdStatistics {

    private static final String TAG = AdWorker.AD_LOG_TAG + "_statistics";
    private static final AdStatistics INSTANCE = new AdStatistics();

    /**
     * The context is ignored: every caller gets the same instance.
     */
    public static AdStatistics getInstance(Context context) {
        return INSTANCE;
    }

    /** A direct ad's app install step (adInstallState) with the ad's material. */
    public void adInstall(String adPlacement, String adSource, String adSourceId, String adStyle, Map<String, Object> data) {
        log("广告安装", adEvent(adPlacement, adSource, adSourceId, adStyle, data));
    }

    /** A direct ad's app download step (adDownState) with the ad's material. */
    public void adDownload(String adPlacement, String adSource, String adSourceId, String adStyle, Map<String, Object> data) {
        log("广告下载", adEvent(adPlacement, adSource, adSourceId, adStyle, data));
    }

    /** A pre-download's step (adDownState) with the app's package. */
    public void adPreDownload(String id, String resourceId, String typeId, Map<String, Object> data) {
        // These keys are written into the caller's map, which must be non-null and changeable. The
        // caller sees the added keys afterwards.
        data.put("id", id);
        data.put("resourceId", resourceId);
        data.put("typeId", typeId);
        log("广告预下载", data);
    }

    private static Map<String, Object> adEvent(String adPlacement, String adSource, String adSourceId, String adStyle,
                                               Map<String, Object> data) {
        // This also fills and returns the caller's own map rather than a copy, so keys already
        // there with these names are overwritten.
        data.put("ad_placement", adPlacement);
        data.put("ad_source", adSource);
        data.put("ad_source_id", adSourceId);
        data.put("ad_style", adStyle);
        return data;
    }

    /**
     * A new random id on each call. Callers keep one to tie the events of one session together.
     */
    public static String randomSessionId() {
        return UUID.randomUUID().toString();
    }

    public static void doAdRequestStatistic(AdStatisticsBean bean) {
        log("广告位配置请求", bean);
    }

    public static void adUnitRequestStatistic(AdStatisticsBean bean, long take) {
        // take is in milliseconds, for example getAdRequestTake() of the bean.
        log("广告单元请求，耗时" + take + "ms", bean);
    }

    public static void doPositionRequest(AdStatisticsBean bean) {
        log("产品位映射请求", bean);
    }

    public static void collectError(ErrorInfo errorInfo) {
        log("错误", errorInfo);
    }

    private static void log(String event, Object data) {
        // The check comes before serialising, so a non-debug SDK does no JSON work.
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(TAG, event + "：" + JSON.toJSONString(data));
        }
    }
}
