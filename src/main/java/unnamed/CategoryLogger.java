package unnamed;

import android.os.SystemClock;

/**
 * Logs a news channel's visits: how long it was shown from start() to stop(), from where, and whether it was
 * scrolled meanwhile (markScroll).
 */
public class CategoryLogger {

    private final Object host;
    private final String category;
    private String enterFrom;
    /**
     * 0 means "not started". elapsedRealtime counts since boot, sleep included, so a real start is
     * not 0.
     */
    private long startTime;
    private boolean scrolled;

    /** host: the fragment showing the channel. */
    public CategoryLogger(Object host, String category) {
        this.host = host;
        this.category = category;
    }

    /**
     * Each start begins a fresh visit: the time restarts and the scroll flag is cleared.
     */
    public void start(String enterFrom) {
        this.enterFrom = enterFrom;
        startTime = SystemClock.elapsedRealtime();
        scrolled = false;
    }

    public void markScroll(String enterFrom) {
        scrolled = true;
    }

    /** Logs the visit once; a stop without a start logs nothing. */
    public void stop() {
        // After a stop, further stops log nothing until the next start.
        if (startTime == 0) {
            return;
        }
        ContentLogUtils.log("CategoryLogger", "stay_category category=" + category + " enter_from=" + enterFrom + " duration="
                + (SystemClock.elapsedRealtime() - startTime) + " scrolled=" + scrolled + " in " + host);
        startTime = 0;
    }
}
