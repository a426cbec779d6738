/*
 * Adds load-more on top of swipe refresh. dispatchTouchEvent records where a drag starts and where
 * the finger is now. The list that findListTarget finds calls isAtBottom from its scroll listener,
 * and so does the finger's release. isAtBottom needs both an upward drag past the touch slop and
 * the last item in view, and loadMore then calls the listener only if no load or refresh is
 * running. The screen marks a load with setLoading(true) and calls setLoading(false) when it is
 * done, which also removes the ListView footer.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh layout that also loads more: when the user drags the list inside it upwards
 * while its last item shows, the OnLoadListener is told, unless a load or refresh is running.
 * While loading, a ListView shows a footer with a progress bar.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener onLoadListener;
    /**
     * Changed only through setLoading; while it is true, loadMore does nothing.
     */
    private boolean loading;
    /**
     * The first AbsListView or RecyclerView found depth-first; kept once found.
     */
    private View listTarget;
    private View footerView;
    /**
     * Keeps the footer from being added twice, or removed when it is not there.
     */
    private boolean footerShown;
    private final int touchSlop;
    /**
     * Raw screen y of the finger at the drag's start and at its latest position; downY - lastY is
     * how far it has moved up.
     */
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded before the event is passed on, so the values are current when the
                // list's scroll listener runs inside super.
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Also checked on release, which covers a drag that reaches the bottom with no
                // further scroll event.
                if (isAtBottom()) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        // Every event still reaches the refresh layout, so pulling down to refresh keeps working.
        return super.dispatchTouchEvent(event);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
        // Searched here too in case layout has already run; findListTarget returns at once once
        // the list is known.
        findListTarget();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listTarget instanceof ListView) {
            ListView listView = (ListView) listTarget;
            if (loading) {
                if (!footerShown) {
                    // Null data and false isSelectable keep the footer row from being selected.
                    listView.addFooterView(getFooterView(), null, false);
                    footerShown = true;
                }
            } else if (footerShown) {
                listView.removeFooterView(footerView);
                footerShown = false;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Searched after every layout because the list may be added after construction; the search
        // stops once a list is found.
        findListTarget();
    }

    private View getFooterView() {
        // Built once and reused, so removeFooterView gets the same instance that was added.
        if (footerView == null) {
            LinearLayout footer = new LinearLayout(getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
            TextView text = new TextView(getContext());
            text.setText("加载中...");
            text.setPadding(pad, 0, 0, 0);
            footer.addView(text);
            footerView = footer;
        }
        return footerView;
    }

    /** Finds the list inside this layout once and listens to its scrolling. */
    private void findListTarget() {
        if (listTarget != null) {
            return;
        }
        View found = findList(this);
        if (found instanceof AbsListView) {
            listTarget = found;
            ((AbsListView) found).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (isAtBottom()) {
                        loadMore();
                    }
                }
            });
        } else if (found instanceof RecyclerView) {
            listTarget = found;
            ((RecyclerView) found).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isAtBottom()) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** The last item shows and the finger moved up by more than the touch slop. */
    private boolean isAtBottom() {
        // With a slop of 16 px, a drag from y 900 to 890 (10 px up) is ignored, while one to 880
        // (20 px) goes on to the list check.
        if (downY - lastY < touchSlop) {
            return false;
        }
        if (listTarget instanceof AbsListView) {
            AbsListView list = (AbsListView) listTarget;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            // An empty adapter never counts as the bottom.
            return count > 0 && list.getLastVisiblePosition() == count - 1;
        }
        if (listTarget instanceof RecyclerView) {
            // canScrollVertically(1) is false when the content cannot scroll further down, i.e.
            // its end is shown.
            return !listTarget.canScrollVertically(1);
        }
        return false;
    }

    private static View findList(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void loadMore() {
        // isRefreshing comes from SwipeRefreshLayout, so no load starts during a pull-to-refresh;
        // after the reset below, isAtBottom stays false until the finger moves up another touch
        // slop.
        if (onLoadListener != null && !loading && !isRefreshing()) {
            // One drag asks for one page.
            downY = lastY;
            onLoadListener.onLoad();
        }
    }
}
