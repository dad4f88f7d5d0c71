package unnamed;

/**
 * Whether the SDK may read the device's Android id (not before the privacy agreement, on a natural channel).
 */
public class AndroidIdManager {

    private static final AndroidIdManager INSTANCE = new AndroidIdManager();

    /**
     * False until disableAndroidId(true) is called; the latest call wins.
     */
    private boolean disabled;

    public static AndroidIdManager getInstance() {
        return INSTANCE;
    }

    public void disableAndroidId(boolean disable) {
        disabled = disable;
    }
}
