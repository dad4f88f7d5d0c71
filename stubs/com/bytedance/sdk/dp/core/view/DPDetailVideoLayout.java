/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the frame of a video page's player; full screen (a(true)) it
 * takes the page's whole height, and gives it back after.
 */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DPDetailVideoLayout extends FrameLayout {

    private int normalHeight;

    public DPDetailVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(boolean fullScreen) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fullScreen) {
            normalHeight = params.height;
        }
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : normalHeight;
        setLayoutParams(params);
    }
}
