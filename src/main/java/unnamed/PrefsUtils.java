/*
 * Static helpers over one preference file, fetched again from the game SDK's app context on every
 * call. Each put or clear uses its own edit and is applied asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game part's preferences (file "gamesdk"); puts are applied at once.
 */
public class PrefsUtils {

    private static SharedPreferences preferences() {
        return GameSdk.getAppContext().getSharedPreferences("gamesdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * The value kept under key, of whatever type, or null.
     */
    public static Object get(String key) {
        // getAll reads every entry just to answer one key. The value keeps its stored type, for
        // example a Long after putLong.
        return preferences().getAll().get(key);
    }

    /**
     * Removes every key in the file, not only the keys this class wrote.
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }
}
