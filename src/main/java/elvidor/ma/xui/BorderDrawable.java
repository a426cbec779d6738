/*
 * draw strokes the bounds, inset by half the border width, in the current color. onStateChange
 * looks up the colour for the new state and animates color from its present value to that one with
 * an ArgbEvaluator, redrawing on each step.
 */
package elvidor.ma.xui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangular border of the given width, coloured from a ColorStateList by the view's state; a
 * change of colour fades over the given duration in milliseconds.
 */
public class BorderDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList colorStates;
    private final int duration;
    private final int borderWidth;
    /**
     * Reused on every draw so no new object is allocated per frame.
     */
    private final RectF rect = new RectF();
    /**
     * The colour drawn now; it changes during a fade and ends at the state's colour.
     */
    private int color;
    private ValueAnimator animator;

    public BorderDrawable(int borderWidth, ColorStateList colorStates, int duration) {
        this.borderWidth = borderWidth;
        this.colorStates = colorStates;
        this.duration = duration;
        this.color = colorStates.getDefaultColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        float half = borderWidth / 2f;
        rect.set(getBounds());
        // A stroke is centred on its path, so without the inset half of it would be clipped.
        // Bounds 0..100 with width 4 give a rectangle 2..98 whose stroke covers 0..100.
        rect.inset(half, half);
        paint.setColor(color);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int target = colorStates.getColorForState(state, colorStates.getDefaultColor());
        // When the colour does not change, no animation starts and false tells the view that
        // nothing needs redrawing.
        if (target == color) {
            return false;
        }
        // A fade in progress stops where it is, and the new fade starts from that blended colour.
        if (animator != null) {
            animator.cancel();
        }
        // ArgbEvaluator blends alpha, red, green and blue separately between the two colours.
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), color, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (Integer) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
        // True tells the view that the drawable's look has changed.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
