package unnamed;

/**
 * Wipes what the game part keeps for the previous account before another one logs in.
 */
public class AccountCacheCleaner {

    public static void clear() {
        // PrefsUtils also holds what AdEventReporter.getCloudConfig reads.
        PrefsUtils.clear();
    }
}
