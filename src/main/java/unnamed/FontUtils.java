/*
 * Sets a TextView to the regular sans-serif typeface; a null view is ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void setTextRegular(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }
}
