package unnamed;

/**
 * The game part's SDK version, sent with the reports.
 */
public class CubeSdk {

    /**
     * A fixed string; change it here together with the game part.
     */
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
