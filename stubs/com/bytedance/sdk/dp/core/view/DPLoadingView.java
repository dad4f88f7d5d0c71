/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the loading spinner of its pages.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DPLoadingView extends ProgressBar {

    public DPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
