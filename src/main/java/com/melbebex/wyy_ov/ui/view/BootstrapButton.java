/*
 * All three constructors call init. init replaces the background with a state list of rounded
 * shapes and sets white text, so a background or text colour given in XML is overridden.
 */
package com.melbebex.wyy_ov.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button with rounded corners in the bootstrap "primary" blue, darker while pressed and
 * grey when disabled.
 */
public class BootstrapButton extends Button {

    public BootstrapButton(Context context) {
        super(context);
        init();
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BootstrapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 4 dp to pixels. On a screen with density 2.0 the corners get an 8 pixel radius.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        // A state list uses the first entry that matches. Disabled is therefore checked before
        // pressed, and the empty catch-all entry must stay last.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.parseColor("#BBBBBB"), radius));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(Color.parseColor("#2E6DA4"), radius));
        background.addState(new int[]{}, shape(Color.parseColor("#428BCA"), radius));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
