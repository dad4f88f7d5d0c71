package unnamed;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperUtils {

    /**
     * True while the live wallpaper shown is the app's own.
     */
    public static boolean isWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo is null for a static image wallpaper, so that case counts as not
        // running.
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
