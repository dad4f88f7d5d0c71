package unnamed;

/**
 * The ad switches the server gives the app.
 */
public class AppAdSettings {

    private static final AppAdSettings INSTANCE = new AppAdSettings();

    /**
     * Every switch stays false, and oaid and the idea type stay null, until the server's values
     * arrive through AppInfo.updateInfo. Until then, ads are on.
     */
    private boolean closeAD;
    private boolean closeGameModule;
    private boolean showBaiduLockScreen;
    private String oaid;
    private String userIdeaType;

    public static AppAdSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCloseAD() {
        return closeAD;
    }

    public void setCloseAD(boolean closeAD) {
        this.closeAD = closeAD;
    }

    /**
     * The creative ("idea") type the user's install is attributed to.
     */
    public void setUserIdeaType(String userIdeaType) {
        this.userIdeaType = userIdeaType;
    }

    /** The server's game module switch: when off, the signal boost shows a score dialog and no ads. */
    public boolean isCloseGameModule() {
        return closeGameModule;
    }

    public void setCloseGameModule(boolean closeGameModule) {
        this.closeGameModule = closeGameModule;
    }

    public boolean isShowBaiduLockScreen() {
        return showBaiduLockScreen;
    }

    public void setShowBaiduLockScreen(boolean showBaiduLockScreen) {
        this.showBaiduLockScreen = showBaiduLockScreen;
    }

    /**
     * The device's advertising id (OAID), once DeviceInfoManager has fetched it.
     */
    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }
}
