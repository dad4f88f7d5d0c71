package unnamed;

/**
 * The app's fixed values.
 */
public class AppConfig {

    public static final String PRODUCT_ID = "24019";

    public static final String SDK_BAIDU_APPID = "e3b0c442";

    /**
     * The one setting all server base URLs come from (system property "obraren.server"); the start
     * command and the tests point it at the stand-in server.
     */
    public static String getServerHost() {
        String host = System.getProperty("obraren.server", "https://api.example/");
        return host.endsWith("/") ? host : host + "/";
    }
}
