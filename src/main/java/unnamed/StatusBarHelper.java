package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Fits a page under a see-through status bar.
 */
public class StatusBarHelper {

    /** Pads the view's top by the status bar's height. */
    public static void topPadding(Activity activity, View view) {
        int height = DisplayUtils.getStatusBarHeight(activity);
        // Adds to the current padding, so calling twice pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Dark status bar icons, for a light page. */
    @TargetApi(Build.VERSION_CODES.M)
    public static void enableLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag in, keeping the other system UI flags. The flag works from API 23, which
        // @TargetApi marks; there is no version check here.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
