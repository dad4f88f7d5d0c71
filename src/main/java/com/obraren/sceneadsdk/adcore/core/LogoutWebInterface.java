package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The logout page's JavaScript interface ("LogoutHandler"): applyLogout() records the user's application for an
 * account cancellation, which the platform handles offline (SceneAdSdk.checkUserLogoutOffline). The page stays
 * open; the close it is made with is not used.
 */
public class LogoutWebInterface {

    public LogoutWebInterface(Runnable closePage) {
    }

    @JavascriptInterface
    public void applyLogout() {
        // The file and key must match what SceneAdSdk.checkUserLogoutOffline reads. This needs
        // SceneAdSdk.init() to have set the application.
        SceneAdSdk.getApplication().getSharedPreferences("scenesdk_account", Context.MODE_PRIVATE).edit()
                .putBoolean("user_logout_offline", true).apply();
    }
}
