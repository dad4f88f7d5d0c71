package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;

/**
 * Shows the dislike panel under an item's dislike button; choosing it closes the panel and tells the callback.
 */
public class DislikeManager {

    private static final DislikeManager INSTANCE = new DislikeManager();

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, View anchor, final DPDislikeRelativeLayout.a_2 callback) {
        // A one-slot holder, so the click lambda can reach the popup before the popup's
        // constructor has returned.
        final PopupWindow[] popup = new PopupWindow[1];
        popup[0] = new PopupWindow(new DPDislikeRelativeLayout(activity, () -> {
            // Closed before the callback, so the callback never sees the panel still open.
            popup[0].dismiss();
            callback.a();
        }), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup[0].showAsDropDown(anchor);
    }
}
