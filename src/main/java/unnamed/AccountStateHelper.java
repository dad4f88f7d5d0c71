package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Tells the SDK's log when the game account's state changes.
 */
public class AccountStateHelper {

    public static void onLogin() {
        // Debug SDK only; logd drops the line in release.
        LogUtils.logd("gamesdk_Account", "login uid: " + LoginManager.getInstance().getUid());
    }

    public static void update() {
        LogUtils.logd("gamesdk_Account", LoginManager.getInstance().hasToken() ? "logged in" : "logged out");
    }
}
