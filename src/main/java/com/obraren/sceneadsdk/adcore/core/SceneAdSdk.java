package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import unnamed.SceneAdConfigManager;
import unnamed.JsBridgeManager;
import unnamed.Navigator;
import unnamed.WebUrls;

/**
 * The scene ad SDK's entry points. The app starts it once with init(), which also loads the ad config.
 */
public class SceneAdSdk {

    private static Application application;
    private static SceneAdParams params;
    private static String userIdentify;

    /**
     * Calling this again replaces the application and params and loads the config again.
     */
    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
        // The fields are set before the config load starts, so hasSdkInit() is already true during
        // it.
        SceneAdConfigManager.getInstance().initConfig();
    }

    public static boolean hasSdkInit() {
        // True once init() has run with a non-null Application.
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    /**
     * Fetches the ad configuration again, after attribution found a non-natural channel (whose ads may differ).
     */
    public static void refreshOutAdConfig() {
        SceneAdConfigManager.getInstance().initConfig();
    }

    /**
     * The signed-in user's id, which the SDK reports with ("" after logout).
     */
    public static void updateUserIdentify(String userId) {
        userIdentify = userId;
    }

    public static boolean isDebug() {
        // Returns false before init(), rather than throwing.
        return params != null && params.isDebug();
    }

    /**
     * True once the user has applied for an account cancellation that the platform handles offline.
     */
    public static boolean checkUserLogoutOffline() {
        // Needs init(), since application is null before it. This reads the same file and key that
        // LogoutWebInterface.applyLogout writes.
        return application.getSharedPreferences("scenesdk_account", Context.MODE_PRIVATE)
                .getBoolean("user_logout_offline", false);
    }

    /**
     * Opens the account cancellation page, which records the user's application through its LogoutWebInterface.
     */
    public static void openLogoutPage(Activity activity) {
        // Registered under "LogoutHandler" before the page opens, so the page can reach
        // applyLogout.
        JsBridgeManager.getDefault().pullWebAppInterface("LogoutHandler", LogoutWebInterface.class);
        Navigator.navigation(WebUrls.getLogOutImportantHint(), activity);
    }
}
