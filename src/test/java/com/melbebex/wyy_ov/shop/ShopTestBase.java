package com.melbebex.wyy_ov.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the shop tests do as a user: open a screen, read and tap list rows, follow the screen started next. */
abstract class ShopTestBase extends AppTestBase {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row the list shows at position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at position. */
    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Every text the view shows (visible views only), joined by "|". */
    static String shown(View view) {
        return shownTexts(view).replace('\n', '|');
    }

    /** The rows' texts of a list. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            rows.add(shown(row(list, i)));
        }
        return rows;
    }

    /** The position of the first row showing all the texts, -1 when none does. */
    static int find(ListView list, String... texts) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            boolean all = true;
            for (String text : texts) {
                all &= rows.get(i).contains(text);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    /** The visible view showing exactly the text. */
    static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stored rows of a table whose field holds the value. */
    static List<JsonObject> stored(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            for (JsonElement row : server.table(table)) {
                if (value.equals(row.getAsJsonObject().get(field).getAsString())) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }
}
