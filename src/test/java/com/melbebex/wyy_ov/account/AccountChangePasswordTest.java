/*
 * Exercises the change-password screen reached from the user information menu. signIn stores a
 * room row from AppTestBase.server as the "roomInfo" pref, which decides who is signed in. change
 * opens the screen, types the old password and the new one twice, and taps the confirm button.
 * Each test picks a new password that differs from the current one, so repeated runs against the
 * same server data keep changing it rather than setting the value it already has.
 */
package com.melbebex.wyy_ov.account;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.ChangePWDActivity;
import com.melbebex.wyy_ov.ui.communitycenter.UserInfoActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A8 (from the user information menu): the old password is checked, and the new one logs in; tourists change theirs on the tourist path. */
public class AccountChangePasswordTest extends AccountTestBase {

    @Test
    public void anOwnerChangesThePasswordAndLogsInWithTheNewOne() throws Exception {
        signIn("R104");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        shadowOf(info).clickMenuItem(R.id.action_settings);
        assertEquals(ChangePWDActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        String old = password("13800000006");
        // Alternates between two values: a stored 606060 leads to 616161, and anything else leads
        // to 606060, so the old and new passwords never match.
        String fresh = old.equals("606060") ? "616161" : "606060";

        ChangePWDActivity wrong = change("000000", fresh);
        // A wrong old password must bring the login_error_tip toast, and the test waits for it
        // because the check answers after the tap returns.
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.login_error_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // The password is read back from the server to show that a refused change left it as it
        // was.
        assertEquals(old, password("13800000006"));

        ChangePWDActivity right = change(old, fresh);
        Intent next = nextScreen(right);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Together the two flags make the login screen replace the whole task, so back cannot
        // return to the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // A login with the new password that reaches the main screen shows the server now holds
        // it.
        assertEquals(MainActivity.class.getName(), nextScreen(logIn("13800000006", fresh)).getComponent().getClassName());
    }

    @Test
    public void aTouristChangesOnTheTouristPath() throws Exception {
        signIn("Y301");
        String old = password("13800000007");
        // The same alternation as the owner test, with 707070 and 717171.
        String fresh = old.equals("707070") ? "717171" : "707070";

        assertEquals(LoginActivity.class.getName(), nextScreen(change(old, fresh)).getComponent().getClassName());
        // The tourist path skips the menu step, and the server must end up holding the new
        // password.
        assertEquals(fresh, password("13800000007"));
    }

    private static void signIn(String room) {
        // Stores the row exactly as Gson writes it, so the screens read the same JSON a real
        // sign-in would leave.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "roomInfo", new Gson().toJson(server.row("rooms", "WYFJDA_ZJ", room)));
    }

    private static ChangePWDActivity change(String old, String fresh) {
        ChangePWDActivity change = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.oldPwd)).setText(old);
        ((EditText) change.findViewById(R.id.newPwd1)).setText(fresh);
        ((EditText) change.findViewById(R.id.newPwd2)).setText(fresh);
        tap(change, "确认修改");
        return change;
    }
}
