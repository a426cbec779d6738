/*
 * Registers an owner through the form. fillInAndSubmit types the phone and asks for a code, waits
 * for the toast saying it was sent, then reads the code from the INFO log lines tagged SMSSDK that
 * mention the phone. It fills in the code, the password and the confirmation, then submits. The
 * first test expects success, a finished screen and a later login that stores room R102; the
 * second gives a confirmation that differs and expects a refusal with no user row created.
 */
package com.melbebex.wyy_ov.account;

import android.util.Log;
import android.widget.EditText;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.ui.user.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** A4: an owner whose phone the office has on file registers with an SMS code, then logs in. */
public class AccountRegisterTest extends AccountTestBase {

    /** Asks for the SMS code for 13800000003, fills in the form with it and submits. */
    private static void fillInAndSubmit(RegisterActivity register, String repassword) throws Exception {
        ((EditText) register.findViewById(R.id.phone)).setText("13800000003");
        register.findViewById(R.id.get_code).performClick();
        waitFor(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()));
        // The last matching log line wins, so a code sent earlier in the run gives way to the
        // newest one; the code is the text after that line's final space, and sent stays null if
        // no line matches.
        String sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            if (item.type == Log.INFO && item.msg.contains("13800000003")) {
                sent = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        ((EditText) register.findViewById(R.id.code)).setText(sent);
        ((EditText) register.findViewById(R.id.password)).setText("333333");
        ((EditText) register.findViewById(R.id.repassword)).setText(repassword);
        register.findViewById(R.id.submit).performClick();
    }

    @Test
    public void anOwnerRegistersWithTheSmsCodeAndThenLogsIn() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        fillInAndSubmit(register, "333333");

        // The screen finishes itself once registration succeeds, and the test waits for that
        // before reading the toast.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        LoginActivity login = logIn("13800000003", "333333");
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("R102", JsonUtils.fromJson(PrefsUtils.getString(login, "roomInfo", ""), RoomInfoBean.class).getWYFJDA_ZJ());
    }

    @Test
    public void aConfirmationThatDiffersFromThePasswordIsRefused() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        fillInAndSubmit(register, "333334");

        // The mismatch is caught before submission, so the toast is checked at once, without
        // waiting.
        assertEquals("密码与确认密码不同，请重新确认", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // No users row for the phone shows that nothing reached the server.
        assertNull(server.row("users", "UserName", "13800000003"));
        controller.pause().stop().destroy();
    }
}
