/*
 * Both methods go through the InputMethodManager system service. Hiding uses the view's window
 * token, so the view must be attached to a window for it to have any effect.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides or shows the soft keyboard for a view.
 */
public class SoftInputUtils {

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the keyboard for the view after the delay, once the view can take focus. */
    public static void showSoftInputDelayed(final Context context, final View view, long delayMillis) {
        // postDelayed runs the request on the view's UI thread after the delay, giving the screen
        // time to lay out and focus the view. SHOW_IMPLICIT asks for the keyboard without forcing
        // it open.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }
}
