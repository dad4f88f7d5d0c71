package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Records ad errors in the SDK's log: the type, the position, the ad source and its id, and the message.
 */
public class AdErrorStat {

    private static final AdErrorStat INSTANCE = new AdErrorStat();

    public static AdErrorStat getIns(Context context) {
        return INSTANCE;
    }

    public void doAdErrorStat(int type, String adPosId, String adSource, String adSourceId, String msg) {
        // A warning, so it is logged in release builds too; the fields are joined by full-width
        // commas.
        LogUtils.logw(AdWorker.AD_LOG_TAG + "_error", type + "，" + adPosId + "，" + adSource + "，" + adSourceId + "，" + msg);
    }
}
