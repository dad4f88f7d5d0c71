package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The like button's touches: the like animation sees each first (onLikeTouch); a tap it leaves is a like click.
 */
public abstract class LikeActionListener implements View.OnTouchListener {

    public abstract void onLikeClick(View target);

    public abstract boolean onLikeTouch(View target, MotionEvent event);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A true from onLikeTouch takes the touch, so no click follows.
        if (!onLikeTouch(view, event) && event.getAction() == MotionEvent.ACTION_UP) {
            onLikeClick(view);
        }
        // Always consumes the touch, so the view's own click and long-click never fire.
        return true;
    }
}
