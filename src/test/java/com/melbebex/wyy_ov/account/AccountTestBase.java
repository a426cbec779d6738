/*
 * Helpers the account tests share for acting as a user. tap clicks the single view showing a text.
 * nextScreen waits for a started intent and consumes it. logIn fills the login form and taps its
 * button. password reads a user's password from the test server's data.
 */
package com.melbebex.wyy_ov.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do as a user: tap a button by its text, wait for the next screen, log in. */
abstract class AccountTestBase extends AppTestBase {

    /** Taps the view that shows this text. */
    static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, so a
        // longer label that contains it also counts.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a missing or ambiguous text fails with that text as
        // the message.
        assertEquals(text, 1, views.size());
        views.get(0).performClick();
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent nextScreen(Activity activity) throws Exception {
        // peek leaves the intent in place while waiting, and get then removes it, so a later call
        // sees the next one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The login screen with name and password typed and "登录" tapped. */
    static LoginActivity logIn(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login, "登录");
        return login;
    }

    static String password(String user) {
        // Reads the Password field of the users row whose UserName equals user.
        return server.row("users", "UserName", user).get("Password").getAsString();
    }
}
