package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class AnalyticsUtils {

    /**
     * Sets the user's gender (WeChat's: 1 male, 2 female) on the analytics profile.
     */
    public static void updateUserGenderProperties(int gender) {
        // Sent as given, with no check that the value is 1 or 2.
        SensorsDataAPI.sharedInstance().profileSet("gender", gender);
    }
}
