/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the strip of channel tabs over the news pager. One tab per
 * page (its title); a tap selects the page; the selected tab shows in the indicator colour with a bar under it.
 */
package com.bytedance.sdk.dp.core.bunews.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class NewsPagerSlidingTab extends HorizontalScrollView {

    /** A channel tab: its title and its feed category. */
    public static class d {
        public final String name;
        public final String category;

        public d(String name, String category) {
            this.name = name;
            this.category = category;
        }
    }

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int indicatorWidth;
    private boolean roundCorner;
    private int selected;

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        strip.removeAllViews();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(36, 0, 36, 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /** Also told of the pager's page changes; set after setViewPager. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void setRoundCornor(boolean roundCorner) {
        this.roundCorner = roundCorner;
        invalidate();
    }

    /** The bar moves to the selected tab at once: this stand-in draws no animation. */
    public void setEnableIndicatorAnim(boolean enable) {
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        select(selected);
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? indicatorPaint.getColor() : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = strip.getChildAt(selected);
        if (tab != null) {
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            float radius = roundCorner ? 4 : 0;
            canvas.drawRoundRect(new RectF(center - indicatorWidth / 2f, getHeight() - 8, center + indicatorWidth / 2f,
                    getHeight()), radius, radius, indicatorPaint);
        }
    }
}
