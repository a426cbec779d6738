/*
 * Helpers that act as a user on the community screens: read and tap list rows, fire a
 * pull-to-refresh or a bottom drag, supply picture files and album answers, and look at the latest
 * toast and the fake server's rows. They are static so any test or helper can call them, and they
 * share only the server table store and Robolectric's shadows inherited through AppTestBase.
 */
package com.melbebex.wyy_ov.community;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the community tests do as a user: pull to refresh, drag for more, pick photos, read rows. */
abstract class CommunityTestBase extends AppTestBase {

    /** The text of a view in the row at position of a list (header rows counted). */
    static String rowText(AdapterView<?> list, int position, int id) {
        // A null convert view makes the adapter build a fresh row, so the text is read without the
        // list having to be laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row at position of a list. */
    static void tapRow(ListView list, int position) {
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Pulls the layout down to refresh, as the swipe gesture ends (it tells the layout's listener). */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The layout keeps its refresh listener in this private field; reading it by reflection
        // lets the test call onRefresh just as a finished swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull does, so a screen that turns it off when
        // its load ends finds it on.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Drags the list inside the layout upwards while its last row shows, which asks for the next page. */
    static void dragUp(View layout) {
        long time = SystemClock.uptimeMillis();
        // The pointer goes down at y 600 and moves to y 100 after 50 ms, a 500-pixel drag upwards;
        // the release at 100 ms ends the gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** A picture file on the phone, as the album hands back. */
    static String photoOnPhone(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Copies the same picture each time under the given name; REPLACE_EXISTING lets a test ask
        // for the same name twice.
        Files.copy(new File("stubs/standin/pictures/notice1.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getAbsolutePath();
    }

    /** Answers the album screen that the activity just opened with the chosen pictures. */
    static void chooseInAlbum(Activity activity, String... paths) {
        // Takes the most recent start for a result, so call this right after the activity opens
        // the album, once per opening.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        for (String path : paths) {
            chosen.add(path);
        }
        // The paths go back under "data" as a string list with RESULT_OK, in the order given.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
    }

    static String toast() {
        // Text of the latest toast shown in the current test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stored row of a table whose field holds the value, or null. */
    static JsonObject stored(String table, String field, String value) {
        // Rows are searched in table order and the first match wins; every row must hold the
        // field, since a missing one gives null from get.
        for (JsonElement row : server.table(table)) {
            if (value.equals(row.getAsJsonObject().get(field).getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
