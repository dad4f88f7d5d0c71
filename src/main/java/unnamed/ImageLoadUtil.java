package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoadUtil {
    /**
     * Same as loadImageWithOption with fallback id 0. The image loader held by GameSdk does
     * the work.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImageWithOption(context, url, imageView, 0);
    }

    public static void loadImageWithOption(Context context, String url, ImageView imageView, int fallbackResId) {
        GameSdk.getImageLoader().loadImage(context, url, imageView, fallbackResId);
    }
}
