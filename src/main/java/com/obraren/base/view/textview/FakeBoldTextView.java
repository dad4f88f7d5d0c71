package com.obraren.base.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view drawn bold by the paint, for fonts that have no bold face.
 */
public class FakeBoldTextView extends TextView {

    public FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bolding by the paint thickens each stroke, so it works whatever the typeface has.
        getPaint().setFakeBoldText(true);
    }
}
