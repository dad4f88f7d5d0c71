package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * The versionName of the given package, or "" when it is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            // versionName is null when the package's manifest sets none.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This app's versionCode.
     */
    public static int getVersionCode(Context context) {
        try {
            // The int field holds only the lower 32 bits of a long version code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the system cannot find this app's own package.
            return 0;
        }
    }
}
