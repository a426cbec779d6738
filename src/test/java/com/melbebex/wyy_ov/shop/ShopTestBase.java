/*
 * Gives the shop tests user-level steps on top of AppTestBase and its shared server. Screens are
 * built with Robolectric and handed on by reading the Intent each one started. Lists are read
 * through their adapters, and gestures are sent as MotionEvents followed by idling the main looper
 * so posted work runs. Every read or change of the server's tables holds the server's lock.
 * withServerDown points the app at a port where nothing listens, runs a step, waits for the
 * network-error toast and then points the app back, so a test can make one request fail and the
 * next succeed.
 */
package com.melbebex.wyy_ov.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the shop tests do as a user: open a screen, read and tap list rows, follow the screen started next,
 * pull to refresh, drag for the next page, go on while the network is down.
 */
abstract class ShopTestBase extends AppTestBase {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen through create, start, resume and visible, so its first request
        // has been sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // The Intent has no extras, so the screen opens as from its own entry point.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent next(Activity screen) {
        // Each call takes the next started Intent off the queue, and gives null when there is
        // none, so a test reads it once and keeps it.
        return shadowOf(screen).getNextStartedActivity();
    }

    static int count(ListView list) {
        // Before the first reply the adapter may be null, which counts as 0 so waitFor conditions
        // can poll safely. A wrapped adapter's count includes a footer.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row the list shows at position. */
    static View row(ListView list, int position) {
        // A fresh row is built from the adapter with no view to reuse, so rows off screen can be
        // read as well.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at position. */
    static void tap(ListView list, int position) {
        // The position is passed as the row id too, so a listener reading either gets the same
        // value.
        list.performItemClick(row(list, position), position, position);
    }

    /** Every text the view shows (visible views only), joined by "|". */
    static String shown(View view) {
        // Line breaks become "|", giving rows such as "鲜果坊|..." that tests match with startsWith
        // or contains.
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
                // All texts must appear in the same row. With no texts given, the first row
                // matches whenever the list has one.
                all &= rows.get(i).contains(text);
            }
            if (all) {
                return i;
            }
        }
        return -1;
    }

    /** The stored rows of a table whose field holds the value. */
    static List<JsonObject> stored(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            for (JsonElement row : server.table(table)) {
                // Values are compared as strings, so a number field 1 matches "1". Every row of
                // the table must hold the field, as get gives null otherwise.
                if (value.equals(row.getAsJsonObject().get(field).getAsString())) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    /** The rows of a list's own adapter (a load-more footer not counted). */
    static int listed(ListView list) {
        // Adding a footer wraps the adapter in a HeaderViewListAdapter; counting the wrapped
        // adapter leaves the footer out.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : count(list);
    }

    /** Adds the stores 分店1 to 分店n to the project after the seeded ones, each with milk bought together. */
    static void moreStores(int n) {
        synchronized (server) {
            for (int i = 1; i <= n; i++) {
                // Each branch copies store 2 with its other fields and gets ID 1000 + i: with n =
                // 3, IDs 1001 to 1003 named 分店1 to 分店3.
                JsonObject store = server.row("stores", "ID", "2").deepCopy();
                store.addProperty("ID", 1000 + i);
                store.addProperty("StoreName", "分店" + i);
                server.table("stores").add(store);
                JsonObject milk = server.row("goods", "ID", "201").deepCopy();
                milk.addProperty("ID", 2000 + i);
                // The copied milk gets ID 2000 + i and its StoreID points at the new branch, so
                // each branch has one good of its own.
                milk.addProperty("StoreID", 1000 + i);
                server.table("goods").add(milk);
            }
        }
    }

    /** Pulls the layout down to refresh, as the swipe gesture ends (it tells the layout's listener). */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is read from a private field because setRefreshing(true) on its own does
        // not call it, unlike a real swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Shows the list's last row and drags upwards inside the refresh layout, which asks for the next page. */
    static void dragUp(ListView list, View layout) {
        list.setSelection(list.getCount() - 1);
        // Idling lets the selection lay out, so the touch below lands on a list already at its
        // end.
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and lifts at y 100, moving up 300 pixels within 100 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Pulls up for the next page while the server is down, then once more when it is back. */
    static void dragUpWhileServerIsDownThenAgain(ListView list, View layout) throws Exception {
        // The first drag is taken while requests fail, and the second only after the network-error
        // toast, so it asks for the same page again.
        withServerDown(() -> {
            dragUp(list, layout);
            return null;
        });
        dragUp(list, layout);
    }

    /** Scrolls the list to its last row (a footer counted) and lets it come to rest there. */
    static void scrollToEnd(ListView list) {
        // getCount includes the footer, so the footer row is selected and comes into view.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The move lasts two seconds, so the gesture ends slowly rather than as a quick fling.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 4000, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Taps the list at its first shown row, as a finger does; the list lays out its rows on the tap. */
    static void tapOn(ListView list) {
        // Aims one pixel inside the first child, or at y 1 when no row is laid out yet.
        int y = list.getChildCount() > 0 ? list.getChildAt(0).getTop() + 1 : 1;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20, y, 0));
        // Idling runs the click and layout the taps posted, so children reflect the adapter when
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the step while the app server cannot be reached (the network dropped), until the app says so. */
    static <T> T withServerDown(Callable<T> step) throws Exception {
        int port;
        // Port 0 takes a free loopback port; the socket closes at the end of the try, so nothing
        // listens there and connections are refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        UrlConfig.setCachedUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        String down = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        // Clears earlier toasts so an old network-error toast cannot end the wait below.
        ShadowToast.reset();
        T result = step.call();
        // The app is pointed back only after the error toast, so the step's request has failed
        // before the real server can answer it.
        waitFor(() -> ShadowToast.showedToast(down));
        UrlConfig.setCachedUrl(server.url());
        return result;
    }
}
