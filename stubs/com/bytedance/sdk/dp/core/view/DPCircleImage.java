/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a round picture (an author's avatar).
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DPCircleImage extends ImageView {

    public DPCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
