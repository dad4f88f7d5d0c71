/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the footer a list shows while it loads more.
 */
package com.bytedance.sdk.dp.core.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DPNewsLoadMoreView extends TextView {

    public DPNewsLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
