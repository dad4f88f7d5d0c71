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
        AdConfigManager2.getInstance().setCloseAD(isCloseAd);
        AdConfigManager2.getInstance().setCloseGameModule(isCloseGameModule);
        AdConfigManager2.getInstance().setShowBaiduLockScreen(isShowBaiduLockScreen);
        AdConfigManager2.getInstance().setUserIdeaType(winningIdea);
        AccountLoginManager.getInstance().saveActivityChannel(channel);
    }
}
