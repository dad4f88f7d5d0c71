/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the dislike panel of a list item, one "不感兴趣" choice.
 */
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DPDislikeRelativeLayout extends RelativeLayout {

    /** Told when the user dislikes the item. */
    public interface a_2 {
        void a();
    }

    public DPDislikeRelativeLayout(Context context, final a_2 listener) {
        super(context);
        TextView choice = new TextView(context);
        choice.setText("不感兴趣");
        choice.setTextColor(Color.BLACK);
        choice.setGravity(Gravity.CENTER);
        choice.setPadding(48, 24, 48, 24);
        choice.setOnClickListener(v -> listener.a());
        setBackgroundColor(Color.WHITE);
        addView(choice);
    }
}
