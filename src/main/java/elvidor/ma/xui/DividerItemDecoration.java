/*
 * Draws a thin line after each visible RecyclerView child and reserves matching space for it.
 * getItemOffsets adds dividerSize below each item, or to its right. onDraw strokes a line in that
 * gap across the list's padded width, or height. orientation is set to 1 and no code changes it,
 * so only the below-item path runs.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melbebex.wyy_ov.utils.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 1 puts dividers below items; any other value puts them to the right of items.
     */
    private int orientation = 1;
    private int dividerSize = 1;
    private Paint paint;

    public DividerItemDecoration(Context context, int colorRes) {
        // The reserved gap and the stroke width are both 0.5dp converted to pixels, so the line is
        // as thick as the gap it sits in.
        dividerSize = DensityUtil.dpToPxSize(context, 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPxSize(context, 0.5f));
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView mRecyclerView) {
        // The line spans from the left padding to the measured width minus the right padding, so
        // it stays inside the list's padding.
        int left = mRecyclerView.getPaddingLeft();
        int right = mRecyclerView.getMeasuredWidth() - mRecyclerView.getPaddingRight();
        int childSize = mRecyclerView.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, inside the gap that
            // getItemOffsets reserved.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            canvas.drawLine(left, top, right, bottom, paint);
        }
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView mRecyclerView) {
        final int top = mRecyclerView.getPaddingTop();
        final int bottom = mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingBottom();
        final int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = mRecyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's right margin, inside the gap that
            // getItemOffsets reserved.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            canvas.drawLine(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            // Every item gets the offset, the last one included, so a gap also follows the final
            // item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
