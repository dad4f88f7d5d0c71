/*
 * Reports an app info request: settings on success, else a message.
 */
package unnamed;

public interface AppInfoCallback {
    void success(AppInfo appInfo);

    void error(String msg);
}
