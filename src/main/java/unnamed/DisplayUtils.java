package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * The device and its screen, for requests, reports and ad layouts.
 */
public class DisplayUtils {

    /**
     * The ROM's name and version.
     */
    public static class RomInfo {
        private final String name;
        private final String version;

        RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }

    public static String getDeviceId(Context context) {
        // Whatever RequestUtils gives as the phone id.
        return RequestUtils.getPhoneId(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The maker's build: its manufacturer and display id.
     */
    public static RomInfo getRomInfo() {
        // Build.DISPLAY serves as the version.
        return new RomInfo(Build.MANUFACTURER, Build.DISPLAY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system status bar's height in pixels, 0 if it has none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the resource does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** dp of pixels on the app's screen, rounded. */
    public static int px2dp(float px) {
        // Uses the application's density, not an activity's. At density 2.75, 110px gives 40dp.
        return Math.round(px / AppContext.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    public static float dipToPx(Context context, float dip) {
        // Not rounded; 10dp at density 2.75 gives 27.5f.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Activity activity, float dp) {
        return dipToPx(activity, dp);
    }

    /** Pixels of dp on the app's screen, rounded. */
    public static int dpToPx(float dp) {
        // Rounded; 10dp at density 2.75 gives 28px.
        return Math.round(dipToPx(AppContext.getApplicationContext(), dp));
    }
}
