package com.obraren.main.debug;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * The debug menu's entry to the ad test page (DebugAdShowActivity).
 */
public class DebugItem extends TextView {

    public DebugItem(Context context) {
        super(context);
        setText("广告调试");
        setOnClickListener(v -> getContext().startActivity(new Intent()
                .setClassName(getContext(), "com.obraren.main.debug.DebugAdShowActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }
}
