/*
 * Tells whether the running app was built debuggable by reading its application info flags.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

public class DebugUtils {

    /**
     * True for a debuggable build.
     */
    public static boolean isDebug() {
        return (AppContext.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
