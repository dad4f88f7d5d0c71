package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture of a view as it is drawn now; null for no view or one not laid out.
 */
public class ViewSnapshot {

    public static Bitmap take(View view) {
        // A view not yet laid out has width or height 0.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel: 1080 × 1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
