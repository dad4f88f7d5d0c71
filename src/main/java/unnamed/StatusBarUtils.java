package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Room for the status bar over a page drawn beneath it.
 */
public class StatusBarUtils {

    /**
     * Adds the status bar's height to the view's top padding, and to its height when that is fixed.
     */
    public static void addStatusBarHeight(View view) {
        int height = DisplayUtils.getStatusBarHeight(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height (> 0) grows. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as they
        // are.
        if (params != null && params.height > 0) {
            params.height += height;
        }
        // Padding is added to the current value, so a repeat call adds the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
