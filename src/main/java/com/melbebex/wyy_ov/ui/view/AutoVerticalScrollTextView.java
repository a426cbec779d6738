/*
 * Extends TextSwitcher and acts as its own view factory, so the switcher builds its two child
 * TextViews through makeView. The constructor builds both slide animations once, and next()
 * installs them on the switcher. After that, each setText from the caller plays the out animation
 * on the old child and the in animation on the new one.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line text that scrolls its texts upwards: next() readies the upward slide, and the
 * following setText slides the old text out at the top and the new one in from below.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 500;

    /**
     * Built once and reused, so next() can compare by reference and skip re-setting an animation
     * already in place.
     */
    private final Animation inUp;
    private final Animation outUp;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Offsets are fractions of the view's own height. The incoming text moves from 1.0 (one
        // height below) to 0, the outgoing from 0 to -1 (one height above).
        inUp = slide(1.0f, 0.0f);
        outUp = slide(0.0f, -1.0f);
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        // Holds each view at its end offset after the 500 ms run, instead of letting it snap back.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // A size of 14 in the default unit of setTextSize, which is scaled pixels.
        textView.setTextSize(14);
        textView.setTextColor(Color.DKGRAY);
        return textView;
    }

    /** Readies the upward slide for the next text. */
    public void next() {
        if (getInAnimation() != inUp) {
            setInAnimation(inUp);
        }
        if (getOutAnimation() != outUp) {
            setOutAnimation(outUp);
        }
    }
}
