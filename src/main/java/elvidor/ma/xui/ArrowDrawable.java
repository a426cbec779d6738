/*
 * onStateChange sets the paint colour at once and moves rotation towards 180 degrees when pressed
 * or 0 otherwise, either through a ValueAnimator or in one step. draw rebuilds the triangle around
 * the centre of the bounds and rotates the canvas by rotation. A running turn is cancelled and the
 * new one starts from the current angle, so a quick press and release reverse smoothly.
 */
package elvidor.ma.xui;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

/**
 * A small down arrow (a filled triangle of the given size) in the middle of its bounds, coloured
 * from a ColorStateList. While pressed it turns up; when animated, the turn takes the given
 * duration with the given interpolator.
 */
public class ArrowDrawable extends Drawable {
    /** The arrow points down; the only mode there is. */
    public static final int MODE_DEFAULT = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;
    private final ColorStateList colorStates;
    private final int duration;
    private final Interpolator interpolator;
    private final boolean animEnable;
    /**
     * The current angle in degrees, written by the animator's listener on the UI thread and read
     * by draw.
     */
    private float rotation;
    /**
     * The last turn started, kept so the next state change can cancel it.
     */
    private ValueAnimator animator;

    public ArrowDrawable(int mode, int size, ColorStateList colorStates, int duration,
                         Interpolator interpolator, boolean animEnable) {
        this.size = size;
        this.colorStates = colorStates;
        this.duration = duration;
        this.interpolator = interpolator;
        this.animEnable = animEnable;
        paint.setStyle(Paint.Style.FILL);
        // Starts with the default colour; onStateChange replaces it when the view first applies
        // its state.
        paint.setColor(colorStates.getDefaultColor());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The triangle is size wide and size/2 tall around the centre: size 12 at centre (20,20)
        // gives corners (14,17), (26,17) and (20,23).
        float half = size / 2f;
        // The path is rebuilt on every draw, so the shape follows changes to the bounds.
        path.reset();
        path.moveTo(cx - half, cy - half / 2);
        path.lineTo(cx + half, cy - half / 2);
        path.lineTo(cx, cy + half / 2);
        path.close();
        // save and restore keep the rotation from affecting whatever the canvas draws next.
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public boolean isStateful() {
        // Without true, the view would never pass its states to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The colour changes at once; only the rotation is animated.
        paint.setColor(colorStates.getColorForState(state, colorStates.getDefaultColor()));
        boolean pressed = false;
        // The state array lists only the states that are on, so finding state_pressed anywhere in
        // it is enough.
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        float target = pressed ? 180 : 0;
        // Cancelling stops the old turn where it is, and rotation keeps that angle, so the new
        // turn starts from there.
        if (animator != null) {
            animator.cancel();
        }
        // Releasing halfway through a press gives rotation 90 and a turn from 90 to 0 that takes
        // the full duration.
        if (animEnable && target != rotation) {
            animator = ValueAnimator.ofFloat(rotation, target);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            animator.start();
        } else {
            rotation = target;
        }
        // Redraws even when nothing is animated, so a new colour shows at once.
        invalidateSelf();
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
