/*
 * Wraps the default preference file with one editor that collects puts until commit writes them
 * synchronously. The account file is handed out as a plain SharedPreferences. Each
 * getDefaultSharedPreference call makes a new wrapper with its own pending puts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preference files. Puts are kept until commit().
 */
public class PreferenceStore {

    private final SharedPreferences preferences;
    /**
     * Created on the first put and kept after commit, so later puts reuse it.
     */
    private SharedPreferences.Editor editor;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore getDefaultSharedPreference(Context context) {
        return new PreferenceStore(context.getSharedPreferences("obraren_default", Context.MODE_PRIVATE));
    }

    public static SharedPreferences getAccountPrivatePreference(Context context) {
        return context.getSharedPreferences("obraren_account", Context.MODE_PRIVATE);
    }

    /**
     * Reads see only committed values, so a put that has not been committed yet is not visible
     * here.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public boolean commit() {
        // Returns true when nothing was put. Otherwise it returns the synchronous commit's result,
        // which blocks the calling thread on the disk write.
        return editor == null || editor.commit();
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
