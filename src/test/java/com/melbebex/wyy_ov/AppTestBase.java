/*
 * Subclasses run under Robolectric with SleepingSystemClock as a shadow, and setUpServerAndUser
 * runs before each test. The helpers let tests read a screen's visible texts, find a view by its
 * text, and wait for replies that are handled on the main looper.
 */
package com.melbebex.wyy_ov;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.config.UrlConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import elvidor.ma.utils.PrefsUtils;
import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers once, with their seed data again for each test, points the fixed
 * addresses at them through the JVM's proxy settings, and begins each test behind the licence
 * check: the chosen project and the app server's address stored as ServerSetActivity stores them,
 * and a signed-in owner's rooms as the login stores them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SleepingSystemClock.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the JVM; the first test starts it.
     */
    protected static StandInServer server;

    @Before
    public void setUpServerAndUser() throws Exception {
        if (server == null) {
            server = new StandInServer();
            // start is given 0 and returns the port it listens on, which the proxy settings then
            // use.
            int port = server.start(0);
            // Plain HTTP from this JVM now goes through the server as its proxy, so requests to
            // fixed hosts reach it without changing their addresses.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        // The server is reset for every test, so data changed by one test does not leak into the
        // next.
        server.reset();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The app server's address comes from UrlConfig, which is set here straight to the test
        // server.
        UrlConfig.setCachedUrl(server.url());
        // The chosen project, stored as JSON under the key the app reads.
        PrefsUtils.putString(context, "SelectProject", "{\"ID\":1,\"XMID\":\"1\",\"XMName\":\"阳光花园\",\"P_SFQY\":0}");
        // The rooms row picked by WYFJDA_ZJ and R101 is stored as it is, so the stored room
        // matches what the server returns.
        Object room = server.row("rooms", "WYFJDA_ZJ", "R101");
        PrefsUtils.putString(context, "roomInfo", new Gson().toJson(room));
        // The same room as a one-item JSON array, the list of rooms the signed-in owner has.
        PrefsUtils.putString(context, "roomInfos", "[" + new Gson().toJson(room) + "]");
    }

    /** The texts a screen shows (visible views only), one a line. */
    public static String shownTexts(View view) {
        // An invisible or gone view hides its whole subtree, so none of its texts are counted.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // TextView subclasses such as Button and EditText also count as texts.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The visible view showing exactly the text. */
    public static View withText(View root, String text) {
        // Depth-first in child order, so the first match wins.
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

    /** Runs the main looper until the condition holds, while replies arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second limit, measured with System.currentTimeMillis.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already queued on the main looper, such as callbacks posted by
            // replies from worker threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep lets worker threads make progress before the next check.
            Thread.sleep(20);
        }
        // Fails the test instead of hanging when the condition never holds.
        fail("timed out waiting");
    }
}
