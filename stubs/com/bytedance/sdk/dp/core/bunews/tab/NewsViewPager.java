/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the pager of the news channels.
 */
package com.bytedance.sdk.dp.core.bunews.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NewsViewPager extends ViewPager {

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
