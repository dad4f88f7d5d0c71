package unnamed;

import android.content.ContentValues;

/**
 * The game ads' statistics (action: 1 shown, 2 clicked, 4 none ready at a show, 20 closed, 21 no ad, 22 video
 * completed, 25 skipped, 40 render failed), one row of the report SDK's table gamemoneysdk_ad_stat each.
 */
public class AdStatReporter {

    /**
     * action is a byte, and every code in the class comment fits below 128. The column names must
     * stay as they are for the report table to take the row.
     */
    public void reportAd(String gameName, String adId, String adTitle, byte action, String adPlace, String scene,
                         String adType, String adSource) {
        ContentValues row = new ContentValues();
        row.put("game_name", gameName);
        row.put("ad_id", adId);
        row.put("ad_title", adTitle);
        row.put("action", action);
        row.put("ad_place", adPlace);
        row.put("scene", scene);
        row.put("ad_type", adType);
        row.put("ad_source", adSource);
        ReportSdk.report("gamemoneysdk_ad_stat", row);
    }
}
