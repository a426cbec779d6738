/*
 * Reads the width from the context's display metrics, which follow the current orientation.
 */
package elvidor.ma.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
