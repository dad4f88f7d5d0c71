package unnamed;

import android.content.Context;

/**
 * The app's processes.
 */
public class ProcessUtils {

    public static String getCurProcessName(Context context) {
        return com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName();
    }
}
