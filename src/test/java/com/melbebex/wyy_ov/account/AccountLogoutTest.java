/*
 * Checks logging out from the main screen's third tab. Each test starts MainActivity, moves the
 * pager to index 2, waits for the logout button to appear in that tab, clicks it and follows the
 * started intent. The first test also opens the login screen from that intent to check that the
 * user name is kept and the password field is empty. The controllers are taken through pause, stop
 * and destroy at the end, so the main screen's lifecycle ends within the test.
 */
package com.melbebex.wyy_ov.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;

/** A11: logging out in the owner centre forgets the password and opens the login screen. */
public class AccountLogoutTest extends AccountTestBase {

    @Test
    public void logOutForgetsThePasswordAndOpensTheLoginScreen() throws Exception {
        // User name and password are stored first so the test can see logout keep one and clear
        // the other.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "UserName", "13800000001");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "Password", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The tab's view is built after the page change, so the button is looked up until it
        // exists.
        waitFor(() -> main.findViewById(R.id.logout) != null);

        main.findViewById(R.id.logout).performClick();

        Intent next = nextScreen(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", PrefsUtils.getString(main, "Password", ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The user name field is filled from the kept UserName pref.
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.userName)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aUserOfType3MayLogOutToo() throws Exception {
        String room = PrefsUtils.getString(RuntimeEnvironment.getApplication(), "roomInfo", "");
        // The text replace needs "UserType":1 exactly as Gson writes it, with no spaces, for the
        // stored room to read as UserType 3.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfo", room.replace("\"UserType\":1", "\"UserType\":3"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitFor(() -> main.findViewById(R.id.logout) != null);

        main.findViewById(R.id.logout).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
