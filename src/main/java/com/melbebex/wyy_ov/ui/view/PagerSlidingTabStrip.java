/*
 * Builds one weighted TextView per adapter page inside a horizontal LinearLayout and draws the
 * underline itself. setViewPager hooks the pager first: scroll events store position and offset,
 * scroll the strip and redraw; selections also restyle the tabs; all events then go on to the
 * delegate listener. currentPosition and currentOffset are the shared state that updateTabStyles
 * reads for the highlight and onDraw reads for the underline. Tabs come from the adapter the pager
 * has when setViewPager runs; if it has none, there are no tabs.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page, titled by the adapter's getPageTitle, spread over the
 * width. Tapping a tab shows its page; the current tab is underlined and scrolled into view. Page
 * changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Receives every pager event after the strip has handled it; may be null.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    private int currentPosition;
    /**
     * How far, from 0 to 1, the swipe has gone from currentPosition's page toward the next.
     */
    private float currentOffset;
    private int textColor = Color.WHITE;
    private int textSizePx;
    private final int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width, so the weight-1 tabs share it equally.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup, and ViewGroups skip onDraw by default; without this
        // the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        // 14 sp in pixels, kept in pixels because the tabs are sized with COMPLEX_UNIT_PX.
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(textColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page shown, so the underline slides from its tab toward
                // position + 1 by positionOffset.
                currentPosition = position;
                currentOffset = positionOffset;
                // Runs on every scroll step and aims at the tab of the left page.
                scrollToTab(position);
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // A zero offset puts the underline wholly under the selected tab until the next
                // scroll event.
                currentOffset = 0f;
                updateTabStyles();
                invalidate();
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Read before the tabs are built, so updateTabStyles highlights the pager's current tab
        // from the start.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        indicatorPaint.setColor(color);
        updateTabStyles();
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(int sizePx) {
        textSizePx = sizePx;
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a final copy of the loop index, so each tab opens its own page.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. three tabs in a 720 px strip get
            // 240 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(textColor);
            // Only the current tab is fully opaque; the others are drawn at 70%.
            tab.setAlpha(i == currentPosition ? 1.0f : 0.7f);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scroll x that puts the tab's centre at the strip's centre, e.g. tab left 600, tab
            // width 200, strip width 720: 600 - (720 - 200) / 2 = 340.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            // With no tabs, or a position past the last tab, there is nothing to underline.
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            // Linear blend of the two tabs' edges, e.g. offset 0.25 with left 0 and next left 240
            // gives 60.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        int height = getHeight();
        // A bar indicatorHeight (3 dp) tall along the bottom edge, in the text colour.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
