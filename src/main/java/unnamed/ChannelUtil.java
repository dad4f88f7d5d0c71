/*
 * Reads the build channel from the manifest meta-data once and keeps it in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the APK was built for, from its manifest's "CHANNEL" meta-data.
 */
public class ChannelUtil {

    private static String channel;

    public static String getChannelFromApk(Context context) {
        if (channel == null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object value = info.metaData == null ? null : info.metaData.get("CHANNEL");
                // Missing meta-data or a missing key is cached as empty text, so it is not looked
                // up again; a non-string value becomes text.
                channel = value == null ? "" : String.valueOf(value);
            } catch (PackageManager.NameNotFoundException e) {
                // This failure is not cached, so the next call tries again.
                return "";
            }
        }
        return channel;
    }
}
