/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a list's scroll listener. While the user scrolls it calls
 * c(); scrolling down to within b() items of the end calls a() (load more); scrolling back up to the top calls d().
 */
package com.bytedance.sdk.dp.core.view.rv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class b extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0) {
            return;
        }
        c();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (dy > 0 && layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager)
                .findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - b()) {
            a();
        } else if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            d();
        }
    }

    public void a() {
    }

    public int b() {
        return 0;
    }

    public void c() {
    }

    public void d() {
    }
}
