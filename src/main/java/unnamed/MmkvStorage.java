package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value stores by id, as MMKV keeps them; here in SharedPreferences, since MMKV needs its native library.
 */
public class MmkvStorage {

    private final SharedPreferences preferences;

    private MmkvStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A new wrapper on each call. Android caches SharedPreferences per name, so one id shares one
     * store.
     */
    public static MmkvStorage mmkvWithID(String id) {
        return new MmkvStorage(AppContext.getApplicationContext().getSharedPreferences(id, Context.MODE_PRIVATE));
    }

    public void encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * defaultValue is returned only when the key is missing.
     */
    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
