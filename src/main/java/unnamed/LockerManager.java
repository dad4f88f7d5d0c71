package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock screen: offered when the server's ad config shows the Baidu lock screen, and switched on or off
 * by the user on its setting page.
 */
public class LockerManager {

    private static LockerManager instance;

    private final SharedPreferences preferences;

    private LockerManager(Context context) {
        preferences = context.getSharedPreferences("obraren_locker", Context.MODE_PRIVATE);
    }

    public static synchronized LockerManager getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so an Activity passed in is not retained.
            instance = new LockerManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The server's side of the choice; isLockerEnable is the user's.
     */
    public boolean needLockerScreen() {
        return AppAdSettings.getInstance().isShowBaiduLockScreen();
    }

    public boolean isLockerEnable() {
        // On by default until the user turns it off.
        return preferences.getBoolean("locker_enable", true);
    }

    public void setLockerEnable(boolean enable) {
        // apply() writes to disk later, but the new value reads back at once.
        preferences.edit().putBoolean("locker_enable", enable).apply();
    }
}
