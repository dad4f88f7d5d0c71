/*
 * Thin wrappers over android.util.Log that write debug lines, and error lines with their
 * throwable, under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * The content pages' log.
 */
public class ContentLogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
