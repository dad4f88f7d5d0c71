package com.obraren.sceneadsdk.base.utils.log;

import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * The SDK's log: verbose, debug and info lines only in a debug SDK, warnings and errors always.
 * A null tag logs under the SDK's own.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "xmscenesdk";

    public static void logv(String tag, String msg) {
        if (SceneAdSdk.isDebug()) Log.v(tag(tag), msg);
    }

    public static void logd(String tag, String msg) {
        if (SceneAdSdk.isDebug()) Log.d(tag(tag), msg);
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, SceneAdSdk.isDebug());
    }

    /**
     * The flag replaces the debug check, so a caller can force info lines in a release SDK.
     */
    public static void logi(String tag, String msg, boolean enabled) {
        if (enabled) Log.i(tag(tag), msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    /**
     * Only null is replaced; an empty tag is passed to Log unchanged.
     */
    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
