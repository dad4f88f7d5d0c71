/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a list's divider line under each row, of the given height
 * in px, inset by d() on the left and e() on the right, in colour b().
 */
package com.bytedance.sdk.dp.proguard.aj;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private int left;
    private int right;

    public b(int height) {
        this.height = height;
    }

    public void d(int left) {
        this.left = left;
    }

    public void e(int right) {
        this.right = right;
    }

    public void b(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            int bottom = parent.getChildAt(i).getBottom();
            canvas.drawRect(left, bottom, parent.getWidth() - right, bottom + height, paint);
        }
    }
}
