/*
 * Login endpoint addresses, each formed from the GameSdk base URL plus a path and fixed when the
 * interface is first used.
 */
package unnamed;

public interface LoginUrls {
    String TOURIST_LOGIN_URL = GameSdk.getBaseUrl() + "/xyx_sdk/user/tourist_login";
    String REFRESH_TOKEN_URL = GameSdk.getBaseUrl() + "/xyx_sdk/user/refresh_token";
    String AUTH_LOGIN_URL = GameSdk.getBaseUrl() + "/xyx_sdk/user/auth_login";
}
