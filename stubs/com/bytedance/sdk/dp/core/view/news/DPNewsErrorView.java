/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a list's error page; a tap on it retries.
 */
package com.bytedance.sdk.dp.core.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DPNewsErrorView extends TextView {

    public DPNewsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
