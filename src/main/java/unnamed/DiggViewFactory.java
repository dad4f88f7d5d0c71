package unnamed;

import android.app.Activity;

import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;

/**
 * Makes the like button's animation view.
 */
public class DiggViewFactory {

    /**
     * A new view on each call, bound to that activity.
     */
    public static MultiDiggView create(Activity activity) {
        return new MultiDiggView(activity);
    }
}
