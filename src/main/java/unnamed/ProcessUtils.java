/*
 * Static helpers about the current process and installed apps, with no shared state between calls.
 * Package lookups go through PackageManager. Installing hands an APK to the system installer as a
 * content uri from the app's FileProvider, so the installer can read a file that is private to the
 * app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's processes, and other apps: whether one is installed, launching it, installing a downloaded APK.
 */
public class ProcessUtils {

    /**
     * The context is not used; the name comes from the utility library's lookup.
     */
    public static String getCurProcessName(Context context) {
        return com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName();
    }

    public static boolean isAppInstall(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra info, because only whether the package is known matters,
            // and NameNotFoundException answers that.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the app. A package with no launch entry
            // gives a null intent, and then nothing happens.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void gotoInstall(Context context, File file) {
        context.startActivity(getInstallIntent(context, file));
    }

    /**
     * The system installer's intent for an APK, shared through the app's file provider.
     */
    public static Intent getInstallIntent(Context context, File file) {
        // The authority, the package name plus .fileprovider, must match the manifest's provider,
        // and the file must lie under its configured paths, or FileProvider throws
        // IllegalArgumentException. The read grant lets the installer open the uri.
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
