package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }
}
