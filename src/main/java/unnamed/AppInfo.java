package unnamed;

/**
 * The app's settings from the server (appInfo's data).
 */
public class AppInfo extends IdeaInfo {

    public String channel;
    public boolean isCloseAd;
    public boolean isCloseGameModule;
    public boolean isShowBaiduLockScreen;

    /**
     * Applies the server's values: ads, the game module and the Baidu lock screen on or off, the idea type and the device's activity channel.
     */
    public void updateInfo() {
        // Each call overwrites all three switches. A value the server data left unset stays false
        // here and turns that switch off.
        AppAdSettings.getInstance().setCloseAD(isCloseAd);
        AppAdSettings.getInstance().setCloseGameModule(isCloseGameModule);
        AppAdSettings.getInstance().setShowBaiduLockScreen(isShowBaiduLockScreen);
        AppAdSettings.getInstance().setUserIdeaType(winningIdea);
        AccountLoginManager.getInstance().saveActivityChannel(channel);
    }
}
