// Stand-in for the LabelView library (com.flyco.labelview.LabelView), which is not served here:
// a text label turned 45 degrees across the top corner of another view, like a ribbon.
package com.flyco.labelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabelView extends TextView {

    /** The corner of the target the label sits across. */
    public enum Gravity {
        LEFT_TOP, RIGHT_TOP
    }

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(android.view.Gravity.CENTER);
        setSingleLine();
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Lays the label across the given corner of target. targetWidthDp is the target's width and
     * distanceDp how far the label's middle sits from the corner, both in dp. The label goes into
     * the FrameLayout that holds target; when target has none, target is first wrapped in one
     * at its place. Called again (a reused list row), it only moves and turns the label.
     */
    public void setTargetView(View target, int targetWidthDp, int distanceDp, Gravity gravity) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout frame;
        if (getParent() != null && getParent() == parent && parent instanceof FrameLayout) {
            frame = (FrameLayout) parent;
        } else if (parent instanceof FrameLayout && parent.getTag() == LabelView.class) {
            frame = (FrameLayout) parent;
        } else {
            frame = new FrameLayout(getContext());
            frame.setTag(LabelView.class);
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(frame, index, params);
            }
            frame.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getParent() != frame) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            frame.addView(this);
        }

        int distance = (int) (distanceDp * density);
        int targetWidth = (int) (targetWidthDp * density);
        // A size the caller gave with setWidth/setHeight is kept.
        int width = getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE ? getMaxWidth() : (int) (120 * density);
        int height = getMaxHeight() > 0 && getMaxHeight() < Integer.MAX_VALUE ? getMaxHeight() : (int) (24 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
        setLayoutParams(params);
        // The label's middle goes on the diagonal, distance from the corner.
        float centre = distance + height / 2f;
        float x = gravity == Gravity.LEFT_TOP ? centre - width / 2f : targetWidth - centre - width / 2f;
        setTranslationX(x);
        setTranslationY(centre - height / 2f);
        setRotation(gravity == Gravity.LEFT_TOP ? -45 : 45);
    }
}
