/*
 * Each conversion reads the display metrics from the context's resources and rounds the result to
 * the nearest whole number.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts between dp, sp and pixels with the screen's density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // TypedValue multiplies dp by the density, so 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Like dip2px, but a non-zero size never comes out below one pixel. */
    public static int dpToPxSize(Context context, float dp) {
        int px = dip2px(context, dp);
        // Rounding can turn a tiny size into 0: 0.3 dp at density 1.0 gives 0, which becomes 1.
        // Zero and negative sizes are returned unchanged.
        return (px == 0 && dp > 0) ? 1 : px;
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
