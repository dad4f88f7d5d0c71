package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Holds only the last toast shown. Its context is the application, so no activity is kept
     * alive.
     */
    private static Toast singleToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    /**
     * Shows a short toast in place of the one this method showed before.
     */
    public static void showSingleToast(Context context, String text) {
        // The static field has no locking; callers use it from one thread, the main one.
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = makeText(context, text, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}
