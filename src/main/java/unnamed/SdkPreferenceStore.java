/*
 * Wraps one private SharedPreferences file, opened by name in the constructor. Reads give null or
 * false for a missing key unless a default is passed, and each put uses its own editor with
 * apply().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preference file of the SDK. Each put is saved at once.
 */
public class SdkPreferenceStore {

    private final SharedPreferences preferences;

    public SdkPreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        // A key never written reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after the put already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
