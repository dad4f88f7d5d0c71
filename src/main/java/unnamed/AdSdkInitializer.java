/*
 * Sets up and starts the statistics reporting SDK for the app. initSdk turns debug off, builds the
 * init parameters, points the reporter at the stat/report path on the base host and gives it a
 * format stream from a raw resource. Only then does it call init with the parameters and a
 * callback that holds the application. Every setter runs before init, so init starts with the
 * reporter fully configured.
 */
package unnamed;

import android.app.Application;
import android.content.ContentValues;

import com.cmcm.cmgame.R;

class AdSdkInitializer {
    public static void initSdk(Application application) {
        ReportSdk.setDebug(false);
        ContentValues initParams = buildInitParams(application);
        ReportCallback initCallback = new ReportCallback(application);
        // No separator is added here; the base host and stat/report are joined as they stand.
        ReportSdk.setServerUrl(HostProvider.getBaseHost() + "stat/report");
        ReportSdk.setFormatStream(application.getResources().openRawResource(R.raw.kfmt));
        ReportSdk.init(application, "gamemoneysdk_public", initParams, 394, initCallback);
    }

    /**
     * Collects device, app and ROM details into one ContentValues. Several fields are fixed: mcc,
     * mnc and accountid are always 0, uptime is 1000, and imei and mac are empty strings.
     */
    private static ContentValues buildInitParams(Application application) {
        ContentValues cv = new ContentValues();
        cv.put("xaid", DisplayUtils.getDeviceId(application));
        cv.put("ver", VersionUtils.getVersionCode(application));
        cv.put("cn", GameSdk.getAppId());
        cv.put("mcc", 0);
        cv.put("mnc", 0);
        cv.put("brand", DisplayUtils.getBrand());
        cv.put("model", DisplayUtils.getModel());
        cv.put("api_level", DisplayUtils.getApiLevel());
        DisplayUtils.RomInfo romInfo = DisplayUtils.getRomInfo();
        String romName = romInfo.getName();
        // A missing ROM name is stored as an empty string, not as null.
        if (romName == null) {
            cv.put("rom", "");
        } else {
            cv.put("rom", romName);
        }
        String ver = romInfo.getVersion();
        // A missing ROM version falls back to the name exactly as returned, so rom_ver can be null
        // when both values are null.
        if (ver == null) {
            cv.put("rom_ver", romName);
        } else {
            cv.put("rom_ver", ver);
        }
        cv.put("iid", GameSdk.getIid());
        cv.put("cube_ver", CubeSdk.getVersion());
        cv.put("accountid", 0);
        cv.put("uptime", 1000);
        try {
            cv.put("imei", "");
            cv.put("mac", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cv;
    }
}
