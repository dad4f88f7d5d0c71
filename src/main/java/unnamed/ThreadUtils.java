/*
 * Sends Runnables to the main thread's Looper, either at once or after a delay, or to one shared
 * cached pool of background threads. Delayed background work is timed by a single scheduler thread
 * and then handed to that same pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the UI thread or on the app's background threads.
 */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService DELAYED_WORKER = Executors.newSingleThreadScheduledExecutor();

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runInUIThreadDelay(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        WORKERS.execute(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delayMillis) {
        // The scheduler thread only waits out the delay and the work itself runs on a pool thread,
        // so a slow task never holds up later delayed ones.
        DELAYED_WORKER.schedule(() -> WORKERS.execute(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }
}
