/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the burst of likes a long press on the like button plays.
 * A renderer: it plays none, so every touch stays the button's.
 */
package com.bytedance.sdk.dp.core.view.digg;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class MultiDiggView extends View {

    public MultiDiggView(Context context) {
        super(context);
    }

    /** Whether the animation took the touch. */
    public boolean handleTouch(View target, boolean selected, MotionEvent event) {
        return false;
    }
}
