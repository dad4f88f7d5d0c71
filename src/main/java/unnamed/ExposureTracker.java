/*
 * Keeps the set of positions last reported visible. On each scroll callback it compares that set
 * with the LinearLayoutManager's first-to-last visible range, reporting positions that left as
 * false and new ones as true. The set belongs to the tracker, so one tracker serves one list.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells which adapter positions of a list come on screen and go off it, as the list lays out and scrolls.
 */
public class ExposureTracker {

    public interface ExposureCallback {
        void onVisibilityChanged(boolean visible, int position);
    }

    private final Set<Integer> shown = new HashSet<>();

    public void attach(RecyclerView recyclerView, final ExposureCallback callback) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The list must use a LinearLayoutManager or a subclass of it; any other layout
                // fails this cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // Both calls give -1 (NO_POSITION) when nothing is visible; every shown position
                // is then reported hidden, and the add loop does not run.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // The loop runs over a copy because removing from the set while iterating it would
                // throw ConcurrentModificationException.
                for (Integer position : new HashSet<>(shown)) {
                    if (position < first || position > last) {
                        shown.remove(position);
                        callback.onVisibilityChanged(false, position);
                    }
                }
                // For example, with {3,4,5} shown and a new range of 4..7, 3 is reported false and
                // 6 and 7 true.
                for (int position = Math.max(first, 0); position <= last; position++) {
                    if (shown.add(position)) {
                        callback.onVisibilityChanged(true, position);
                    }
                }
            }
        });
    }
}
