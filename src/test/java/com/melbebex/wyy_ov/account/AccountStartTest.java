/*
 * Covers where StartActivity goes next. With first-install cleared and saved credentials, a
 * licence refusal sends it to ServerSetActivity. Called by hand, login follows the server's reply:
 * to MainActivity, to RoomSelectActivity with must set, or back to LoginActivity. Each check
 * consumes the started intent, so the next login sees only its own screen.
 */
package com.melbebex.wyy_ov.account;

import android.content.Intent;

import com.melbebex.wyy_ov.StartActivity;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.communitycenter.RoomSelectActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1 with a saved project: the licence check, and the saved login behind it (StartActivity.login). */
public class AccountStartTest extends AccountTestBase {

    @Test
    public void aSavedProjectRefusedByTheLicenceServerGoesToProjectSetup() throws Exception {
        // Clearing firstInstall and saving UserName and Password set up the returning-user state
        // this test depends on.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "firstInstall", false);
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "UserName", "13800000001");
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "Password", "123456");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Only the target class is compared; extras are not checked.
        assertEquals(ServerSetActivity.class.getName(), nextScreen(start).getComponent().getClassName());
    }

    @Test
    public void theSavedLoginOpensWhatTheReplySays() throws Exception {
        // Only create() runs, so the later lifecycle steps do not run before login is called by
        // hand.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();

        // This account's reply leads to MainActivity and stores its room as JSON under roomInfo;
        // the room's WYFJDA_ZJ must be R101.
        start.login("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        assertEquals("R101", JsonUtils.fromJson(PrefsUtils.getString(start, "roomInfo", ""), RoomInfoBean.class).getWYFJDA_ZJ());

        // The second account must choose a room, so RoomSelectActivity opens with the boolean
        // extra must set to true.
        start.login("13800000002", "654321");
        Intent select = nextScreen(start);
        assertEquals(RoomSelectActivity.class.getName(), select.getComponent().getClassName());
        assertTrue(select.getBooleanExtra("must", false));

        // The first account with a wrong password lands back on LoginActivity.
        start.login("13800000001", "wrong1");
        assertEquals(LoginActivity.class.getName(), nextScreen(start).getComponent().getClassName());
    }
}
