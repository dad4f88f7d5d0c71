package unnamed;

/**
 * The game ads' ids and template sizes, from the game configuration (GameSdk, tt_info).
 */
public class GameAdConfig {

    /**
     * Read from the current config on each call, so the value reflects whatever init loaded.
     */
    public static GameConfig.ExpressSizeConfig getBannerConfig() {
        return GameSdk.getGameConfig().getTtInfo().getExpressBannerConfig();
    }

    public static GameConfig.ExpressSizeConfig getInteractionConfig() {
        return GameSdk.getGameConfig().getTtInfo().getExpressInteractionConfig();
    }

    public static String getGameEndFeedAdId() {
        return GameSdk.getGameConfig().getTtInfo().getGameEndFeedAdId();
    }
}
