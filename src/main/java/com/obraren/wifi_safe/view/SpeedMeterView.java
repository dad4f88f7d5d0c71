/*
 * Draws two round-capped strokes along the same arc: a translucent white track over the full sweep
 * and a blue arc over the set share of it. Both start at 135°, the lower left, and run clockwise,
 * and their size is worked out in each onDraw from the view's current size.
 */
package com.obraren.wifi_safe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed meter: a 270° arc, filled from its start by the share of the scale given to setPercent (0 to 1).
 */
public class SpeedMeterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float percent;

    public SpeedMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(float percent) {
        // Out-of-range input is clamped: 1.5 draws the full 270°, and -0.2 draws nothing.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void reset() {
        setPercent(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 240×240 view the stroke is 20, so the oval spans 20..220 and the whole stroke,
        // half of which lies outside the oval, stays in bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(0xFF01A8FF);
        canvas.drawArc(arc, 135, 270 * percent, false, paint);
    }
}
