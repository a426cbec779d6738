/*
 * Tests the login screen's outcomes through logIn, nextScreen and the latest toast. An owner with
 * one room reaches the main screen with room, user name and password saved. Blank fields and a
 * wrong password are refused, an owner with several rooms must choose one, and an account whose
 * phone no room carries gets a notice dialog. Prefs carry state from step to step, so the order of
 * the steps inside loginBranches matters.
 */
package com.melbebex.wyy_ov.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.communitycenter.RoomSelectActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3: the login screen against the stand-in's /login. */
public class AccountLoginTest extends AccountTestBase {

    @Test
    public void anOwnerWithOneRoomLogsInToTheMainScreenAndIsRemembered() throws Exception {
        // Clearing roomInfo first makes the check below read the room this login stored, not one
        // left by setup.
        PrefsUtils.remove(RuntimeEnvironment.getApplication(), "roomInfo");
        LoginActivity login = logIn("13800000001", "123456");

        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
        assertEquals("R101", JsonUtils.fromJson(PrefsUtils.getString(login, "roomInfo", ""), RoomInfoBean.class).getWYFJDA_ZJ());
        assertEquals("13800000001", PrefsUtils.getString(login, "UserName", ""));
        assertEquals("123456", PrefsUtils.getString(login, "Password", ""));
        // The login screen finishes itself after success, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginBranches() throws Exception {
        // empty name or password: refused on the screen
        LoginActivity login = logIn("", "123456");
        assertEquals("用户不能为空", ShadowToast.getTextOfLatestToast());
        login = logIn("13800000001", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // a wrong password: the server's 203 refuses it, nothing opens, nothing is remembered
        login = logIn("13800000001", "000000");
        // The refusal comes from the server's reply, so the test waits for the toast instead of
        // checking it at once.
        waitFor(() -> "登录不成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty Password pref shows the refused attempt was not saved.
        assertEquals("", PrefsUtils.getString(login, "Password", ""));

        // several rooms: room selection, which must be answered
        login = logIn("13800000002", "654321");
        Intent select = nextScreen(login);
        assertEquals(RoomSelectActivity.class.getName(), select.getComponent().getClassName());
        // The "must" extra, which defaults to false, tells the selection screen that a room has to
        // be chosen.
        assertTrue(select.getBooleanExtra("must", false));
        // Both rooms of this account are stored as a JSON array under roomInfos for the selection
        // screen to list.
        assertEquals(2, JsonUtils.fromJsonArray(PrefsUtils.getString(login, "roomInfos", ""), RoomInfoBean.class).size());

        // an account whose phone no room of the office carries: the notice, and no main screen
        ShadowDialog.reset();
        LoginActivity notice = logIn("13800000008", "888888");
        // The wait ends only once a dialog exists and has a message view to read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("您还没在管理处登记电话"));
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertFalse(notice.isFinishing());

        // "项目设置" opens project setup
        tap(login, "项目设置");
        assertEquals(ServerSetActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
