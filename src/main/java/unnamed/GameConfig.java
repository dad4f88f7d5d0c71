/*
 * Holds the SDK's game configuration as plain objects whose fields map to JSON keys through Gson's
 * @SerializedName, nesting account data, ad placement IDs, ad sizes and game-list ad switches.
 * Gson builds each object with its no-argument constructor, so the field initializers are the
 * defaults for any key the JSON omits. The top level always starts with non-null AccountInfo,
 * TtAdConfig and GameListAdConfig instances. The two ExpressSizeConfig fields have no initializer
 * and stay null unless the JSON provides them. Every accessor reads or writes its field directly,
 * with no validation or copying.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏配置信息
 */

public class GameConfig {
    /**
     * The JSON keys are all lowercase ("appid", "apphost") while the Java fields are camel case,
     * so renaming a field is safe but changing the annotation value breaks parsing of existing
     * config.
     */
    @SerializedName("appid")
    private String appId = "";
    @SerializedName("apphost")
    private String appHost = "";

    /**
     * Both flags default to true, so a config that omits them keeps these behaviours on.
     */
    @SerializedName("defaultGameList")
    private boolean defaultGameList = true;
    @SerializedName("quitGameConfirmFlag")
    private boolean quitGameConfirmFlag = true;

    /**
     * The underscore key "account_info" differs from the field name; the default instance means
     * callers can read getAccountInfo() without a null check unless a setter or a JSON null
     * replaced it.
     */
    @SerializedName("account_info")
    private AccountInfo accountInfo = new AccountInfo();

    /**
     * Starts as an empty TtAdConfig whose ID strings are all "", so a missing "tt_info" block
     * yields empty placement IDs rather than null.
     */
    @SerializedName("tt_info")
    private TtAdConfig ttInfo = new TtAdConfig();
    @SerializedName("game_list_ad")
    private GameListAdConfig gameListAdInfo = new GameListAdConfig();

    /**
     * Both default to false when the JSON omits the key.
     */
    @SerializedName("mute")
    private boolean mute = false;
    @SerializedName("screenOn")
    private boolean screenOn = false;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public boolean isDefaultGameList() {
        return defaultGameList;
    }

    public void setDefaultGameList(boolean defaultGameList) {
        this.defaultGameList = defaultGameList;
    }

    public boolean isQuitGameConfirmFlag() {
        return quitGameConfirmFlag;
    }

    public void setQuitGameConfirmFlag(boolean quitGameConfirmFlag) {
        this.quitGameConfirmFlag = quitGameConfirmFlag;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Accepts null, after which getAccountInfo() returns null; the same holds for the other nested
     * setters.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public TtAdConfig getTtInfo() {
        return ttInfo;
    }

    public void setTtInfo(TtAdConfig ttInfo) {
        this.ttInfo = ttInfo;
    }

    public GameListAdConfig getGameListAdInfo() {
        return gameListAdInfo;
    }

    public void setGameListAdInfo(GameListAdConfig gameListAdInfo) {
        this.gameListAdInfo = gameListAdInfo;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    /**
     * Account credentials; uid defaults to 0 and both tokens to "", so an unset account is
     * distinguishable by a zero uid or empty token.
     */
    public static final class AccountInfo {
        @SerializedName("uid")
        private long uid = 0;
        @SerializedName("token")
        private String token = "";
        @SerializedName("gameToken")
        private String gameToken = "";

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getGameToken() {
            return gameToken;
        }

        public void setGameToken(String gameToken) {
            this.gameToken = gameToken;
        }
    }

    /**
     * Ad placement IDs plus two optional size blocks; each ID maps to a snake_case JSON key under
     * "tt_info".
     */
    public static final class TtAdConfig {
        /**
         * No initializer, so these stay null when the JSON lacks the size objects and callers must
         * check before reading width or height.
         */
        @SerializedName("express_banner_config")
        private ExpressSizeConfig expressBannerConfig;
        @SerializedName("express_interaction_config")
        private ExpressSizeConfig expressInteractionConfig;

        /**
         * Each ID defaults to "" so callers can test emptiness with isEmpty() instead of null
         * checks when a key is absent.
         */
        @SerializedName("reward_video_id")
        private String rewardVideoId = "";
        @SerializedName("banner_id")
        private String bannerId = "";
        @SerializedName("inter_id")
        private String interId = "";
        @SerializedName("inter_end_id")
        private String interEndId = "";
        @SerializedName("full_video_id")
        private String fullVideoId = "";
        @SerializedName("native_banner_id")
        private String nativeBannerId = "";
        @SerializedName("loading_native_id")
        private String loadingNativeId = "";
        @SerializedName("express_banner_id")
        private String expressBannerId = "";
        @SerializedName("express_interaction_id")
        private String expressInteractionId = "";
        @SerializedName("gamelist_express_interaction_id")
        private String gamelistExpressInteractionId = "";
        @SerializedName("gamelist_feed_id")
        private String gameListFeedId = "";


        /**
         * The JSON key "gameload_exadid" does not follow the camel field name, and its accessors
         * are getGameLoad_EXADId/setGameLoad_EXADId.
         */
        @SerializedName("gameload_exadid")
        private String gameLoadExadId = "";
        @SerializedName("game_end_feed_ad_id")
        private String gameEndFeedAdId = "";

        public String getRewardVideoId() {
            return rewardVideoId;
        }

        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getInterId() {
            return interId;
        }

        public void setInterId(String interId) {
            this.interId = interId;
        }

        public String getInterEndId() {
            return interEndId;
        }

        public void setInterEndId(String interEndId) {
            this.interEndId = interEndId;
        }

        public String getFullVideoId() {
            return fullVideoId;
        }

        public void setFullVideoId(String fullVideoId) {
            this.fullVideoId = fullVideoId;
        }

        /**
         * The accessor name keeps underscores while the field is camel case; both refer to
         * "native_banner_id".
         */
        public String getNative_banner_id() {
            return nativeBannerId;
        }

        public void setNative_banner_id(String nativeBannerId) {
            this.nativeBannerId = nativeBannerId;
        }

        public String getLoadingNativeId() {
            return loadingNativeId;
        }

        public void setLoadingNativeId(String loadingNativeId) {
            this.loadingNativeId = loadingNativeId;
        }

        public String getExpressBannerId() {
            return expressBannerId;
        }

        public void setExpressBannerId(String expressBannerId) {
            this.expressBannerId = expressBannerId;
        }

        public String getExpressInteractionId() {
            return expressInteractionId;
        }

        public void setExpressInteractionId(String expressInteractionId) {
            this.expressInteractionId = expressInteractionId;
        }

        public String getGamelistExpressInteractionId() {
            return gamelistExpressInteractionId;
        }

        public void setGamelistExpressInteractionId(String gamelistExpressInteractionId) {
            this.gamelistExpressInteractionId = gamelistExpressInteractionId;
        }

        public String getGameListFeedId() {
            return gameListFeedId;
        }

        public void setGameListFeedId(String gameListFeedId) {
            this.gameListFeedId = gameListFeedId;
        }

        public ExpressSizeConfig getExpressBannerConfig() {
            return expressBannerConfig;
        }

        public void setExpressBannerConfig(ExpressSizeConfig expressBannerConfig) {
            this.expressBannerConfig = expressBannerConfig;
        }

        public ExpressSizeConfig getExpressInteractionConfig() {
            return expressInteractionConfig;
        }

        public void setExpressInteractionConfig(ExpressSizeConfig expressInteractionConfig) {
            this.expressInteractionConfig = expressInteractionConfig;
        }

        public String getGameLoad_EXADId() {
            return gameLoadExadId;
        }

        public void setGameLoad_EXADId(String gameLoadExadId) {
            this.gameLoadExadId = gameLoadExadId;
        }

        public String getGameEndFeedAdId() {
            return gameEndFeedAdId;
        }

        public void setGameEndFeedAdId(String gameEndFeedAdId) {
            this.gameEndFeedAdId = gameEndFeedAdId;
        }
    }

    /**
     * Pixel-free integer width and height for an express ad; both default to 0 when the JSON omits
     * them.
     */
    public static final class ExpressSizeConfig {
        @SerializedName("express_width")
        private int expressWidth;
        @SerializedName("express_height")
        private int expressHeight;

        /**
         * Accessor names use underscores matching the JSON keys, not the camel field names.
         */
        public int getExpress_width() {
            return expressWidth;
        }

        public void setExpress_width(int width) {
            this.expressWidth = width;
        }

        public int getExpress_height() {
            return expressHeight;
        }

        public void setExpress_height(int height) {
            this.expressHeight = height;
        }
    }

    /**
     * <pre>
     *      "game_list_ad": {
     *                     "hot_game_list_ad_show": true,
     *                     "new_game_list_ad_show": true,
     *                     "more_game_list_ad_show": true,
     *                     "more_game_list_ad_internal": 3
     *      }
     * </pre>
     */
    public static final class GameListAdConfig {
        /**
         * All three show switches default to true and the count defaults to 3, matching the sample
         * block above, so an absent "game_list_ad" section behaves like that sample.
         */
        @SerializedName("hot_game_list_ad_show")
        private boolean hotGameListAdShow = true;
        @SerializedName("new_game_list_ad_show")
        private boolean newGameListAdShow = true;
        @SerializedName("more_game_list_ad_show")
        private boolean moreGameListAdShow = true;
        @SerializedName("more_game_list_ad_internal")
        private int moreGameListAdInternal = 3;

        public void setHotGameListAdShow(boolean hotGameListAdShow) {
            this.hotGameListAdShow = hotGameListAdShow;
        }

        /**
         * Uses a get prefix instead of is for a boolean, unlike the top-level flags.
         */
        public boolean getHotGameListAdShow() {
            return this.hotGameListAdShow;
        }

        public void setNewGameListAdShow(boolean newGameListAdShow) {
            this.newGameListAdShow = newGameListAdShow;
        }

        public boolean getNewGameListAdShow() {
            return this.newGameListAdShow;
        }

        public void setMoreGameListAdShow(boolean moreGameListAdShow) {
            this.moreGameListAdShow = moreGameListAdShow;
        }

        public boolean getMoreGameListAdShow() {
            return this.moreGameListAdShow;
        }

        public void setMoreGameListAdInternal(int moreGameListAdInternal) {
            this.moreGameListAdInternal = moreGameListAdInternal;
        }

        public int getMoreGameListAdInternal() {
            return this.moreGameListAdInternal;
        }
    }
}
