package unnamed;

/**
 * Logs how long a news list's items stayed on screen.
 */
public class DwellLogger {

    private final String category;

    public DwellLogger(String category) {
        this.category = category;
    }

    /** itemId: the item's group id (-1 unknown); duration and maxDuration in ms. */
    public void logDuration(long itemId, long duration, long maxDuration) {
        // The line is only logged through ContentLogUtils.
        ContentLogUtils.log("DwellLogger", "item_dwell category=" + category + " group_id=" + itemId
                + " duration=" + duration + " max_duration=" + maxDuration);
    }
}
