package unnamed;

/**
 * The app's settings from the server (appInfo's data).
 */
public class AppInfo extends IdeaInfo {

    public String channel;
    public boolean isCloseAd;

    /**
     * Applies the server's values: ads on or off, the idea type and the device's activity channel.
     */
    public void updateInfo() {
        AdConfigManager2.getInstance().setCloseAD(isCloseAd);
        AdConfigManager2.getInstance().setUserIdeaType(winningIdea);
        LoginManager2.getInstance().saveActivityChannel(channel);
    }
}
