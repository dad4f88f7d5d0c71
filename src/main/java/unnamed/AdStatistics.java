package unnamed;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

/**
 * The ad SDK's statistics: in a debug SDK each event is written to the SDK's log as JSON.
 */
public class AdStatistics {

    private static final String TAG = AdWorker.AD_LOG_TAG + "_statistics";

    public static String randomSessionId() {
        return UUID.randomUUID().toString();
    }

    public static void doAdRequestStatistic(AdStatisticsBean bean) {
        log("广告位配置请求", bean);
    }

    public static void adUnitRequestStatistic(AdStatisticsBean bean, long take) {
        log("广告单元请求，耗时" + take + "ms", bean);
    }

    public static void doPositionRequest(AdStatisticsBean bean) {
        log("产品位映射请求", bean);
    }

    public static void collectError(ErrorInfo errorInfo) {
        log("错误", errorInfo);
    }

    private static void log(String event, Object data) {
        if (SceneAdSdk.isDebug()) {
            LogUtils.logi(TAG, event + "：" + JSON.toJSONString(data));
        }
    }
}
