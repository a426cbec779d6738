/*
 * Covers the forgot-password screen. fill opens it, types a user name and certificate number and
 * taps the reset button, and the tests then read the toast, the next started activity and the
 * stored password. A good reset leads to login with the fixed password 123456 and clears any
 * remembered password. A wrong pairing or a blank field changes nothing.
 */
package com.melbebex.wyy_ov.account;

import android.widget.EditText;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.user.ForgotActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A5: a forgotten password is reset with the user name and certificate number; the new one logs in. */
public class AccountForgotTest extends AccountTestBase {

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        // A remembered password is stored first so the test can see the reset clear it.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "Password", "555555");
        ForgotActivity forgot = fill("13800000005", "110101198505051234");

        assertEquals(LoginActivity.class.getName(), nextScreen(forgot).getComponent().getClassName());
        assertEquals("密码已重置为123456", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsUtils.getString(forgot, "Password", ""));
        LoginActivity login = logIn("13800000005", "123456");
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void aWrongCertificateNumberOrEmptyFieldsResetNothing() throws Exception {
        String before = password("13800000006");
        // This is the certificate number the first test uses for 13800000005, so it does not match
        // this user and the reset must be refused.
        ForgotActivity forgot = fill("13800000006", "110101198505051234");
        waitFor(() -> "用户或证件号码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forgot).getNextStartedActivity());
        // The screen stays open after a refusal so the user can correct the fields.
        assertFalse(forgot.isFinishing());
        assertEquals(before, password("13800000006"));

        // Blank fields are refused on the screen itself, so the toast is checked at once, without
        // waiting.
        fill("", "110101198606061234");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        // A lone space must count as empty, which needs the field to be trimmed before it is
        // checked.
        fill("13800000006", " ");
        assertEquals("证件号码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    private static ForgotActivity fill(String name, String number) {
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.userName)).setText(name);
        ((EditText) forgot.findViewById(R.id.numberId)).setText(number);
        tap(forgot, "重置密码");
        return forgot;
    }
}
