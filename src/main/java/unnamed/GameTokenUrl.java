/*
 * Holds the fixed token endpoint address and returns it unchanged.
 */
package unnamed;

public class GameTokenUrl {
    private static final String tokenUrl = "https://pay.example/v1/thirdgame/getToken";

    public static String getTokenUrl() {
        return tokenUrl;
    }
}
