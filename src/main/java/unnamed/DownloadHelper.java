/*
 * Keeps one DownloadTask per URL in a shared map and funnels every task's events through a single
 * dispatcher to all registered listeners. Both download and preDownload get or create the task and
 * start it; pause and the static getters only look a task up. Files live in the app's files dir
 * under "download", named from the URL's hash, so a finished file can be checked without any task.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's downloads: one task per URL into the app's download folder, their state for the notifications,
 * and the registered listeners, told how each download (not a pre-download once it is over) goes.
 */
public class DownloadHelper {

    private static DownloadHelper ins;

    /**
     * Keyed by URL; no entry is removed here, so a task and its state outlive its download.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final List<ZhikeDownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set on every task as its listener; forwards each event unchanged to the listeners in
     * registration order.
     */
    private final ZhikeDownloadListener dispatcher = new ZhikeDownloadListener() {
        @Override
        public void onDownloadStart(String downloadUrl) {
            for (ZhikeDownloadListener listener : listeners) {
                listener.onDownloadStart(downloadUrl);
            }
        }

        @Override
        public void onDownloadProgressUpdate(String downloadUrl, int progress, long soFar) {
            for (ZhikeDownloadListener listener : listeners) {
                listener.onDownloadProgressUpdate(downloadUrl, progress, soFar);
            }
        }

        @Override
        public void onDownloadSuccess(String downloadUrl) {
            for (ZhikeDownloadListener listener : listeners) {
                listener.onDownloadSuccess(downloadUrl);
            }
        }

        @Override
        public void onDownloadFailed(String downloadUrl) {
            for (ZhikeDownloadListener listener : listeners) {
                listener.onDownloadFailed(downloadUrl);
            }
        }

        @Override
        public void onPause(String downloadUrl) {
            for (ZhikeDownloadListener listener : listeners) {
                listener.onPause(downloadUrl);
            }
        }
    };

    /**
     * The context is not used; the first call creates the instance the static getters read.
     */
    public static synchronized DownloadHelper getIns(Context context) {
        if (ins == null) {
            ins = new DownloadHelper();
        }
        return ins;
    }

    public void registerDownloadListener(ZhikeDownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * Downloads the URL's file, or resumes its paused download; forceReDownload drops the file and the bytes
     * a paused run has first.
     */
    public void download(String url, String appName, boolean forceReDownload) {
        if (forceReDownload) {
            // Both deletes do nothing when the files do not exist.
            new File(getDownloadPath(url)).delete();
            new File(getDownloadPath(url) + ".tmp").delete();
        }
        taskFor(url, appName).start();
    }

    /**
     * Downloads an app ahead of its ad: the finish listener is told when it is over.
     */
    public void preDownload(String url, String pkgName, DownloadTask.FinishListener finishListener) {
        // The finish listener is added to the shared task, so a pre-download and a normal download
        // of one URL run as one task.
        DownloadTask task = taskFor(url, pkgName);
        task.addFinishListener(finishListener);
        task.start();
    }

    private DownloadTask taskFor(String url, String name) {
        // The name is only used when the task is created; a later call with another name keeps the
        // first.
        DownloadTask task = tasks.computeIfAbsent(url, key -> new DownloadTask(key, getDownloadPath(key), name));
        // Set again on each call so the task reports to the dispatcher whichever way it was got.
        task.setListener(dispatcher);
        return task;
    }

    public void pause(String url) {
        DownloadTask task = tasks.get(url);
        // An unknown URL is ignored.
        if (task != null) {
            task.pause();
        }
    }

    private static DownloadTask task(String url) {
        DownloadHelper helper = ins;
        // Null until getIns has run once, and then the getters below answer STATE_NONE or 0.
        return helper != null ? helper.tasks.get(url) : null;
    }

    public static String getDownloadPath(String url) {
        File folder = new File(AppContext.getApplicationContext().getFilesDir(), "download");
        // For example, a URL whose hashCode is -1 is written to download/ffffffff.apk; the folder
        // itself is not created here.
        return new File(folder, Integer.toHexString(getDownloadId(url)) + ".apk").getPath();
    }

    public static int getDownloadId(String url) {
        return url.hashCode();
    }

    public static boolean isDownloadFinish(String url) {
        // True once a regular file sits at the path, whether or not a task exists in this run.
        return new File(getDownloadPath(url)).isFile();
    }

    public static int getTaskState(String url) {
        DownloadTask task = task(url);
        return task != null ? task.getState() : DownloadTask.STATE_NONE;
    }

    public static long getTotalSize(String url) {
        DownloadTask task = task(url);
        return task != null ? task.getTotal() : 0;
    }

    public static long getSoFar(String url) {
        DownloadTask task = task(url);
        return task != null ? task.getSoFar() : 0;
    }

    public static int getProgress(String url) {
        DownloadTask task = task(url);
        return task != null ? task.getProgress() : 0;
    }
}
