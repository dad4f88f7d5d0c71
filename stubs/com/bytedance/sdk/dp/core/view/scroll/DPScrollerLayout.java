/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the vertical scroller of a detail page, telling its
 * listener each scroll.
 */
package com.bytedance.sdk.dp.core.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DPScrollerLayout extends ScrollView {

    public interface OnVerticalScrollChangeListener {
        void onVerticalScrollChange(View view, int l, int t, int oldt);
    }

    private OnVerticalScrollChangeListener listener;

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(OnVerticalScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onVerticalScrollChange(this, l, t, oldt);
        }
    }

    public int getOwnScrollY() {
        return getScrollY();
    }

    /** Lays its content out again (after a web page's height changed). */
    public void refreshLayout() {
        requestLayout();
    }
}
