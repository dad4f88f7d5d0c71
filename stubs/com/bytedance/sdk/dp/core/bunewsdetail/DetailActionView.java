/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): an action of a detail page's bottom bar, an icon and its word.
 */
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DetailActionView extends FrameLayout {

    private final ImageView icon;
    private final TextView text;

    public DetailActionView(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setPadding(8, 0, 0, 0);
        row.addView(icon);
        row.addView(text);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(String word) {
        text.setText(word);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setIconSize(int width, int height) {
        icon.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
