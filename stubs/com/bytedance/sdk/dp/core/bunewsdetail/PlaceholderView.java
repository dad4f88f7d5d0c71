/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): an empty slot of a detail page's bottom bar.
 */
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.widget.FrameLayout;

public class PlaceholderView extends FrameLayout {

    public PlaceholderView(Context context) {
        super(context);
    }
}
