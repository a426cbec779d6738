/*
 * Both getters resolve one attribute of the context's theme through obtainStyledAttributes, and
 * fall back to defaultColor when the theme leaves it unset.
 */
package elvidor.ma.xui;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Colours from the current theme, with a fallback when the theme does not set them.
 */
public class ColorUtil {

    /** The theme's colorControlNormal. */
    public static int getNormalColor(Context context, int defaultColor) {
        return getThemeColor(context, android.R.attr.colorControlNormal, defaultColor);
    }

    /** The theme's colorAccent, used while a control is pressed. */
    public static int getPressedColor(Context context, int defaultColor) {
        return getThemeColor(context, android.R.attr.colorAccent, defaultColor);
    }

    private static int getThemeColor(Context context, int attr, int defaultColor) {
        // A one-element attribute array, so the value is at index 0.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            // TypedArrays are pooled and each must be recycled; the finally does this even if
            // getColor throws.
            a.recycle();
        }
    }
}
