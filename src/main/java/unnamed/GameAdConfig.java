package unnamed;

/**
 * The game ads' ids and template sizes, from the game configuration (AppContext2, tt_info).
 */
public class GameAdConfig {

    public static GameConfig.ExpressSizeConfig getBannerConfig() {
        return AppContext2.getGameConfig().getTtInfo().getExpressBannerConfig();
    }

    public static GameConfig.ExpressSizeConfig getInteractionConfig() {
        return AppContext2.getGameConfig().getTtInfo().getExpressInteractionConfig();
    }

    public static String getGameEndFeedAdId() {
        return AppContext2.getGameConfig().getTtInfo().getGameEndFeedAdId();
    }
}
