package unnamed;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand; the Application sets it first thing.
 */
public class AppContext {

    private static Context applicationContext;

    public static void init(Context context) {
        // This keeps the application context, not the one passed in, so the static field holds no
        // activity. It is null until init runs.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
