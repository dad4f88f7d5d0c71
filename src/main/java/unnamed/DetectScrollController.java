package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the row being detected in sight: update() takes the last fully visible row, checkDetectScroll() scrolls the
 * list on when the detected row is past it.
 */
public class DetectScrollController {

    private static DetectScrollController instance;

    private int lastVisiblePosition;

    public static DetectScrollController getInstance() {
        if (instance == null) {
            instance = new DetectScrollController();
        }
        return instance;
    }

    /**
     * Until the first update this is 0, so every position scrolls.
     */
    public DetectScrollController update(int lastVisiblePosition) {
        this.lastVisiblePosition = lastVisiblePosition;
        return this;
    }

    public void checkDetectScroll(int position, RecyclerView list, int size) {
        if (position >= lastVisiblePosition) {
            // Scrolls one row past the detected one to keep the next in sight, capped at the last
            // row. For position 4 with size 5, it scrolls to 4.
            list.smoothScrollToPosition(Math.min(position + 1, size - 1));
        }
    }

    /**
     * The next getInstance starts again from 0.
     */
    public static void onDestroy() {
        instance = null;
    }
}
