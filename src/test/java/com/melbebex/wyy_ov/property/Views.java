/*
 * Finds what a user sees on a screen by its visible text, for the property tests. tap clicks the
 * view that shows a text, row turns one list row into its text lines, and rowWith finds the first
 * row containing a line. The lookups fail with an AssertionError naming the missing text.
 */
package com.melbebex.wyy_ov.property;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melbebex.wyy_ov.AppTestBase;

import java.util.Arrays;
import java.util.List;

/** Finding what a user sees and taps on a screen. */
final class Views {
    private Views() {
    }

    /** Taps the button of the screen that shows text. */
    static void tap(Activity screen, String text) {
        View button = AppTestBase.withText(screen.getWindow().getDecorView(), text);
        // withText returns null when no view shows the text, and this turns that into a failure
        // that names the text.
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    /** The texts of the list's row at position. */
    static List<String> row(ListView list, int position) {
        // A fresh row view is built with a null convertView and split on newlines, so contains()
        // in the callers matches a whole text line and never a substring of one.
        return Arrays.asList(AppTestBase.shownTexts(list.getAdapter().getView(position, null, list)).split("\n"));
    }

    /** The position of the list's first row that shows text. */
    static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
