/*
 * Makes a GridLayoutManager report a size that wraps its items. onMeasure measures items one at a
 * time through the recycler. It adds up their sizes along the scroll axis, takes the first item's
 * size across it, and then clamps the total to the parent's spec. measureChild writes into the
 * shared childSize array, which onMeasure reads right after each call.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentGirdLayoutManager extends GridLayoutManager{
    private final int[] measureCache = new int[2];
    private int defaultSize = 100;
    private int[] childSize = new int[2];
    /**
     * Kept from the constructor because onMeasure divides the item count by it.
     */
    private int spanCount;

    public WrapContentGirdLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Rounds getItemCount() up by spanCount, so spanCount must be non-zero. For example, getItemCount() = 10 and
        // spanCount = 3 gives 4. Positions 0 to size-1 are then measured.
        int size = getItemCount()%spanCount == 0 ? getItemCount()/spanCount : getItemCount()/spanCount+1;
        for (int i = 0; i < size; i++) {
            // Each item gets an UNSPECIFIED height spec that carries i as its size. On
            // IndexOutOfBoundsException the trace is printed, and childSize keeps the previous
            // item's values, which are added again.
            try {
                //具体调用下面的函数
                this.measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // In horizontal mode the widths add up and the height is the first item's. In vertical
            // mode the heights add up and the width is the first item's. For example, three
            // vertical positions 40, 50 and 60 tall give a height of 150.
            if (this.getOrientation() == HORIZONTAL) {
                width += childSize[0];
                height = i == 0 ? childSize[1] : height;
            } else {
                height += childSize[1];
                width = i == 0 ? childSize[0] : width;
            }
        }

        // EXACTLY replaces the summed size and AT_MOST caps it; UNSPECIFIED keeps the sum.
        switch (widthMode) {
            // With no break, EXACTLY falls into the AT_MOST case, where min(widthSize, widthSize)
            // keeps widthSize.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            // The same fall-through applies here: EXACTLY ends as heightSize, and AT_MOST caps the
            // sum.
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
            case View.MeasureSpec.UNSPECIFIED:
        }
        // This replaces the RecyclerView's own measurement of itself.
        setMeasuredDimension(width, height);
    }

    /**
     * 计算 子项
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] wh) {
        // The view comes from the recycler and is recycled once its size has been read.
        View child = recycler.getViewForPosition(position);
        if (child != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The parent's width spec goes to the child unchanged. The height spec comes from the
            // layout params height, less this manager's top and bottom padding.
            child.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

            // Sizes include margins, so an item 80px tall with 4px top and bottom margins counts
            // as 88.
            wh[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            wh[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(child);
        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Adds nothing beyond the grid layout's own placement of children.
        super.onLayoutChildren(recycler, state);
    }
}
