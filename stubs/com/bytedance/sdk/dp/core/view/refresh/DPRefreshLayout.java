/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a list's pull-to-refresh frame. Its child (the list) sits
 * between a refresh header and a load-more footer; pulling down at the list's top refreshes, pulling up at its end
 * loads more.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DPRefreshLayout extends LinearLayout {

    /** Told to load more. */
    public interface b {
        void a();
    }

    /** Told to refresh. */
    public interface c {
        void a();
    }

    private final int touchSlop;
    private View content;
    private View refreshView;
    private View loadView;
    private c refreshListener;
    private b loadListener;
    private float downY;

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setOnRefreshListener(c listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(b listener) {
        loadListener = listener;
    }

    public void setRefreshView(View view) {
        refreshView = view;
        view.setVisibility(GONE);
        addView(view, 0);
    }

    public void setLoadView(View view) {
        loadView = view;
        view.setVisibility(GONE);
        addView(view);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshView != null) {
            refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoading(boolean loading) {
        if (loadView != null) {
            loadView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(event.getY() - downY);
            if (pull > 0) {
                setRefreshing(true);
                refreshListener.a();
            } else if (pull < 0) {
                setLoading(true);
                loadListener.a();
            }
        }
        return true;
    }

    /** 1: a pull down where the list can't scroll up, -1: a pull up where it can't scroll down, 0: neither. */
    private int pull(float dy) {
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        return dy < -touchSlop && loadListener != null && !content.canScrollVertically(1) ? -1 : 0;
    }
}
