/*
 * Receives a login's result: the user's info, or an error message.
 */
package unnamed;

public interface LoginCallback {
    void success(UserInfo userInfo);

    void error(String msg);
}
