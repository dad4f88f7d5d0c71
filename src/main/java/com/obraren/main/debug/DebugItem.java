/*
 * A padded text row that opens DebugAdShowActivity when tapped.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.obraren.main.R;

/**
 * The debug panel's row for the ad debug screen (MainService.debugModeView): a tap opens DebugAdShowActivity.
 */
public class DebugItem extends TextView {

    public DebugItem(Context context) {
        super(context);
        setText(R.string.debug_ad_item);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels: at density 3 that is 48 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> {
            Intent intent = new Intent(context, DebugAdShowActivity.class);
            // Starting an activity from a context that is not an activity, such as the application
            // context, needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }
}
