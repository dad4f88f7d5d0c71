package unnamed;

import android.content.ContentValues;
import android.text.format.DateUtils;

/**
 * The game ads' events (ad type, action: 1 show, 2 click, 3 close, 4 skip) through the report SDK, the cloud
 * switches, and the day check of the once-a-day rules.
 */
public class AdEventReporter {

    /**
     * DateUtils.isToday uses the device's current time zone, so a zone change can move the day
     * boundary.
     */
    public static boolean isToday(long timeMillis) {
        return DateUtils.isToday(timeMillis);
    }

    public static void report(String reportId, int adType, int action) {
        ContentValues row = new ContentValues();
        row.put("report_id", reportId);
        row.put("ad_type", adType);
        row.put("action", action);
        ReportSdk.report("gamemoneysdk_ad_event", row);
    }

    /**
     * An event of the ad shown in a game: the game's id is its report id.
     */
    public static void reportAdEvent(String gameId, int adType, int action) {
        report(gameId, adType, action);
    }

    /**
     * A cloud switch: the value the game preferences keep under key (where a config push stores it), else the
     * default.
     */
    public static Object getCloudConfig(String group, String key, Object defaultValue) {
        // A missing key and a stored null both give defaultValue.
        Object value = PrefsUtils.get(key);
        return value != null ? value : defaultValue;
    }
}
