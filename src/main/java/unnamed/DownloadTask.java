/*
 * Downloads one URL into a ".tmp" file beside path on a ThreadUtils.execute thread, then renames
 * the file to path once the stream ends. start and pause only change the volatile state under the
 * task's lock. The loop reads that state through goOn before each write, so a pause ends the loop
 * and keeps the temp file. A later start then asks for the rest with a Range header taken from
 * that file's length. Listener calls and finish listeners are posted with
 * ThreadUtils.runInUIThread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * One file's download over HTTP into its path, on a background thread. A paused run keeps its bytes and a later
 * run asks the server for the rest. Its listener and finish listeners are told on the UI thread.
 */
public class DownloadTask {

    /**
     * start, pause and goOn test only for STATE_PROGRESS; pause sets STATE_PAUSED, and end sets
     * STATE_COMPLETED or STATE_ERROR.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PROGRESS = 3;
    public static final int STATE_PAUSED = -2;
    public static final int STATE_COMPLETED = -3;
    public static final int STATE_ERROR = -1;
    /** The tag key that holds a failed run's error. */
    public static final int TAG_ERROR = 999;

    /** Told when a run ends, finished or failed. */
    public interface FinishListener {
        void over(DownloadTask task);
    }

    private final String url;
    private final String path;
    private final Object tag;
    private final Map<Integer, Object> tags = new ConcurrentHashMap<>();
    private final List<FinishListener> finishListeners = new CopyOnWriteArrayList<>();
    private volatile ZhikeDownloadListener listener;
    private volatile int state = STATE_NONE;
    private volatile long soFar;
    private volatile long total;
    /**
     * Guarded by the task's lock, this is true from the moment start launches a loop until goOn or
     * end clears it, so start never launches a second loop.
     */
    private boolean running;

    public DownloadTask(String url, String path, Object tag) {
        this.url = url;
        this.path = path;
        this.tag = tag;
    }

    /**
     * Starts a run, or resumes a paused one; a run still going on goes on.
     */
    public synchronized void start() {
        // A repeated start does nothing, not even onDownloadStart.
        if (state == STATE_PROGRESS) {
            return;
        }
        tags.remove(TAG_ERROR);
        state = STATE_PROGRESS;
        // A paused loop that has not yet reached goOn still counts as running, so it carries on
        // under the new state.
        if (!running) {
            running = true;
            ThreadUtils.execute(this::run);
        }
        tell(l -> l.onDownloadStart(url));
    }

    /**
     * Pauses a running download: its run stops before writing more.
     */
    public synchronized void pause() {
        if (state == STATE_PROGRESS) {
            state = STATE_PAUSED;
            tell(l -> l.onPause(url));
        }
    }

    /** Whether the run goes on: a paused one ends here. */
    private synchronized boolean goOn() {
        running = state == STATE_PROGRESS;
        return running;
    }

    private void run() {
        File temp = new File(path + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (temp.length() > 0) {
                connection.setRequestProperty("Range", "bytes=" + temp.length() + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A server that ignores Range answers 200 with the whole file, so the count restarts
            // at 0 and the file is overwritten rather than appended to.
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
            soFar = resumed ? temp.length() : 0;
            // The content length covers only the rest: 400 bytes kept and a 206 answer of 600 give
            // soFar 400 and total 1000. An unknown length (-1) on a fresh run leaves total at -1,
            // so progress stays 0.
            total = soFar + connection.getContentLengthLong();
            temp.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, resumed)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // This is checked before writing, so a paused run drops the chunk it just
                    // read; that chunk is fetched again because the next Range starts at the
                    // file's length.
                    if (!goOn()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    // Progress is a whole percent, so listeners hear at most once per point: with
                    // total 1000, going from 395 to 403 bytes moves 39 to 40 and tells them.
                    int before = getProgress();
                    soFar += n;
                    if (getProgress() != before) {
                        // getProgress and soFar are read when the UI thread runs this, so they may
                        // already be past this chunk.
                        tell(l -> l.onDownloadProgressUpdate(url, getProgress(), soFar));
                    }
                }
            }
            if (!temp.renameTo(new File(path))) {
                throw new IOException("cannot move " + temp + " to " + path);
            }
            end(STATE_COMPLETED);
        } catch (IOException e) {
            // The error is stored before end, so finish listeners can read it with
            // getTag(TAG_ERROR).
            tags.put(TAG_ERROR, e);
            end(STATE_ERROR);
        }
    }

    private void end(int endState) {
        // State and running change together here, so a start right after this launches a new run.
        synchronized (this) {
            state = endState;
            running = false;
        }
        tell(l -> {
            if (endState == STATE_COMPLETED) {
                l.onDownloadSuccess(url);
            } else {
                l.onDownloadFailed(url);
            }
        });
        ThreadUtils.runInUIThread(() -> {
            for (FinishListener finishListener : finishListeners) {
                finishListener.over(this);
            }
        });
    }

    /** Tells the listener on the UI thread, where it has one then. */
    private void tell(Consumer<ZhikeDownloadListener> call) {
        ThreadUtils.runInUIThread(() -> {
            ZhikeDownloadListener current = listener;
            if (current != null) {
                call.accept(current);
            }
        });
    }

    public void setListener(ZhikeDownloadListener listener) {
        this.listener = listener;
    }

    public void addFinishListener(FinishListener finishListener) {
        finishListeners.add(finishListener);
    }

    public void removeFinishListener(FinishListener finishListener) {
        finishListeners.remove(finishListener);
    }

    public Object getTag() {
        return tag;
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public long getSoFar() {
        return soFar;
    }

    public long getTotal() {
        return total;
    }

    public int getProgress() {
        // soFar * 100 is computed as a long before dividing; a total of 0 or less gives 0.
        return total > 0 ? (int) (soFar * 100 / total) : 0;
    }
}
