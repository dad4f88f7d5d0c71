package unnamed;

import androidx.annotation.NonNull;

/**
 * The device's ids and login state as the SDK needs them.
 */
public class DeviceInfoManager {

    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    /**
     * The one shared instance, made when the class loads.
     */
    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the device's OAID, keeps it in AppAdSettings and passes the answer on.
     */
    public void getOAID(OaidHelper.OaidCallback callback) {
        // The helper gets the application context, so a caller's activity is not held while the
        // OAID is fetched.
        OaidHelper.getOAID(AppContext.getApplicationContext(), new OaidHelper.OaidCallback() {
            @Override
            public void OnOAIDAvalid(@NonNull String oaid) {
                // Stored before the caller hears it, so the caller already finds the OAID in
                // AppAdSettings. An error stores nothing.
                AppAdSettings.getInstance().setOAID(oaid);
                callback.OnOAIDAvalid(oaid);
            }

            @Override
            public void OnError(int errorCode) {
                callback.OnError(errorCode);
            }
        });
    }

    /**
     * The account login's outcome, which attribution waits for.
     */
    public void hasLogin(boolean login) {
        // Only forwarded; this class keeps no login state of its own.
        AttributionManager.getInstance().hasLogin(login);
    }
}
