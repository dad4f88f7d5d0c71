/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a click listener that drops a click coming within half a
 * second of the one it took.
 */
package com.bytedance.sdk.dp.core.view;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long last = -1000;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - last >= 500) {
            last = now;
            onDebouncedClick();
        }
    }

    public void onDebouncedClick() {
    }
}
