// Stand-in for the InfiniteIndicator library's InfiniteIndicatorLayout (cn.lightsky.infiniteindicator),
// which is not served here: a picture carousel. It pages through its slider views in a ViewPager,
// shows one dot per page, can loop round (infinite, the default) and can turn pages by itself.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends FrameLayout {

    public enum IndicatorPosition {
        Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /** Pages the pager may hold when looping, so that it can turn on for a long time. */
    private static final int LOOP_PAGES = 10000;

    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private final SliderAdapter adapter = new SliderAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean infinite = true;
    private long interval;
    private boolean autoScrolling;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling && adapter.getCount() > 1) {
                int next = pager.getCurrentItem() + 1;
                pager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                IndicatorPosition.Center_Bottom.gravity));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        sliders.add(slider);
        refresh();
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = position.gravity;
        dots.setLayoutParams(params);
    }

    /** Whether the pages loop round; true unless set otherwise. */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        refresh();
    }

    /** Turns to the next page every intervalMillis until stopAutoScroll. */
    public void startAutoScroll(int intervalMillis) {
        interval = intervalMillis;
        handler.removeCallbacks(turnPage);
        autoScrolling = true;
        handler.postDelayed(turnPage, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(turnPage);
    }

    private boolean looping() {
        return infinite && sliders.size() > 1;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        if (looping()) {
            int middle = LOOP_PAGES / 2;
            pager.setCurrentItem(middle - middle % sliders.size(), false);
        } else if (pager.getCurrentItem() >= sliders.size()) {
            pager.setCurrentItem(0, false);
        }
        dots.removeAllViews();
        for (int i = 0; i < sliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        dots.setVisibility(sliders.size() > 1 ? View.VISIBLE : View.GONE);
        updateDots();
    }

    private void updateDots() {
        int current = sliders.isEmpty() ? 0 : pager.getCurrentItem() % sliders.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == current ? Color.WHITE : Color.argb(0x88, 0xFF, 0xFF, 0xFF));
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? LOOP_PAGES : sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position % sliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
