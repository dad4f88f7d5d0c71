package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;

import unnamed.AppContext;
import unnamed.Navigator;
import unnamed.WebUrls;

/**
 * The scene ad SDK's entry points.
 */
public class SceneAdSdk {

    /**
     * True once the user has applied for an account cancellation that the platform handles offline.
     */
    public static boolean checkUserLogoutOffline() {
        return AppContext.getApplicationContext().getSharedPreferences("scenesdk_account", Context.MODE_PRIVATE)
                .getBoolean("user_logout_offline", false);
    }

    /**
     * Opens the account cancellation page.
     */
    public static void openLogoutPage(Activity activity) {
        Navigator.navigation(WebUrls.getLogOutImportantHint(), activity);
    }
}
