package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The content pages' folders.
 */
public class FileUtils {

    /** The web pages' cache, in the app's cache folder. */
    public static File getWebCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "webview");
        // The directory is returned whether or not mkdirs created it; mkdirs is false when it
        // already exists.
        dir.mkdirs();
        return dir;
    }
}
