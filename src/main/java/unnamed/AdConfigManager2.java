package unnamed;

/**
 * The ad switches the server gives the app.
 */
public class AdConfigManager2 {

    private static final AdConfigManager2 INSTANCE = new AdConfigManager2();

    private boolean closeAD;
    private boolean showBaiduLockScreen;

    public static AdConfigManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isCloseAD() {
        return closeAD;
    }

    public boolean isShowBaiduLockScreen() {
        return showBaiduLockScreen;
    }
}
