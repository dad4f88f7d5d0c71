package unnamed;

/**
 * The app's fixed values.
 */
public class AppConfig {

    public static final String PRODUCT_ID = "24019";

    public static final String SDK_BAIDU_APPID = "e3b0c442";

    /** The content pages' ad slots (ad network code ids): the video feed's, and the news list's and detail pages'. */
    public static final String CSJ_DP_VIDEO_CODE = "945561001";
    public static final String CSJ_DP_NEWS_LIST_CODE = "945561002";
    public static final String CSJ_DP_NEWS_FIRST_CODE = "945561003";
    public static final String CSJ_DP_NEWS_SECOND_CODE = "945561004";
    public static final String CSJ_DP_VIDEO_FIRST_CODE = "945561005";
    public static final String CSJ_DP_VIDEO_SECOND_CODE = "945561006";

    /**
     * The one setting all server base URLs come from (system property "obraren.server"); the start
     * command and the tests point it at the stand-in server.
     */
    public static String getServerHost() {
        String host = System.getProperty("obraren.server", "https://api.example/");
        return host.endsWith("/") ? host : host + "/";
    }
}
