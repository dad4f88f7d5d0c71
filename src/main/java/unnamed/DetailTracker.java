package unnamed;

/**
 * A detail page's own log (EventLogger): entering and leaving the page, likes and favors, and its video's play,
 * pause, continue and end. The log* methods that answer say whether the page tells its listeners too.
 */
public class DetailTracker {

    private final String category;
    private final NewsItem feed;
    private final boolean hasFromGid;
    private final long fromGid;
    private final String enterFrom;
    private boolean entered;
    private boolean played;
    private boolean over;

    public DetailTracker(String category, NewsItem feed, boolean hasFromGid, long fromGid, String enterFrom) {
        this.category = category;
        this.feed = feed;
        this.hasFromGid = hasFromGid;
        this.fromGid = fromGid;
        this.enterFrom = enterFrom;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    /** The page's entry, logged once. */
    public boolean logEnter() {
        if (entered) {
            return false;
        }
        entered = true;
        event("go_detail").send();
        return true;
    }

    /** A read percent is reported once the reader got anywhere. */
    public boolean shouldReportPercent(int percent) {
        // 0 or below is never reported.
        return percent > 0;
    }

    /** Leaving after duration ms on the page; a stay of no time is not one. */
    public boolean logExit(long duration) {
        // Not guarded against repeats: each positive stay is logged.
        if (duration <= 0) {
            return false;
        }
        event("stay_page").put("stay_time", duration).send();
        return true;
    }

    /** The item's like as it now is. */
    public boolean logLike() {
        // Reads the state after the toggle, so call it once the item's like has changed.
        event(feed.isLiked() ? "rt_like" : "rt_unlike").send();
        return true;
    }

    public boolean logFavor() {
        event(feed.isFavored() ? "rt_favorite" : "rt_unfavorite").send();
        return true;
    }

    /** A play of the video, logged once until a replay (resetPlay). */
    public boolean logVideoPlay() {
        if (played) {
            return false;
        }
        played = true;
        // Clearing over lets this new play's end be logged.
        over = false;
        event("video_play").send();
        return true;
    }

    /** The end of a logged play (completed, failed or left), logged once. Times in ms. */
    public boolean logVideoOver(long duration, long watched, long maxPosition) {
        // Logged only after a logged play, and only once per play.
        if (!played || over) {
            return false;
        }
        over = true;
        event("video_over").put("duration", duration).put("watched", watched).put("max_position", maxPosition).send();
        return true;
    }

    public void logVideoPause() {
        event("video_pause").send();
    }

    public void logVideoContinue() {
        event("video_continue").send();
    }

    /**
     * Only played is cleared; over is reset by the next logVideoPlay.
     */
    public void resetPlay() {
        played = false;
    }

    private EventLogger event(String name) {
        EventLogger logger = EventLogger.create(category, name).put("group_id", feed.getGroupId()).putString("enter_from", enterFrom);
        // from_gid is sent only for pages opened from a related list.
        return hasFromGid ? logger.put("from_gid", fromGid) : logger;
    }
}
