/*
 * Draws one dot per adapter page and keeps the filled dot in step with the pager. setViewPager
 * reads the current item and hooks a page listener that updates current and redraws on selection,
 * while every page event is forwarded to the optional PageChangeListener. The listener may be set
 * before or after setViewPager, since the forwarding reads it at event time. onMeasure and onDraw
 * use the same row-width formula, so the measured size and the drawn dots agree.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled. Page changes are
 * passed on to the PageChangeListener.
 */
public class CustomIndicator extends View {

    /** The pager's page events, as the guide screen takes them. */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius and centre-to-centre distance in pixels, from 4 dp and 12 dp.
     */
    private final float radius;
    private final float spacing;
    private ViewPager viewPager;
    private PageChangeListener listener;
    /**
     * Index of the filled dot; onDraw compares each dot's index with it.
     */
    private int current;

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
        selectedPaint.setColor(Color.WHITE);
        normalPaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        // The page count may differ from the last measure, so the width is measured again as well
        // as redrawn.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    private int pageCount() {
        // With no pager or no adapter the count is 0, which draws no dots and measures to the
        // padding alone.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        // Count diameters plus count - 1 gaps of spacing - 2r. At density 2 (r = 8, spacing = 24)
        // with 3 pages this is 3 * 16 + 2 * 8 = 64 px, the same as 2r + 2 * spacing.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * (spacing - 2 * radius))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        float total = count * 2 * radius + Math.max(0, count - 1) * (spacing - 2 * radius);
        // Starts at the first dot's centre with the row centred in the whole view; padding only
        // enters the measured size, not this position.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            // Each next centre lies one spacing further right.
            x += spacing;
        }
    }
}
