/*
 * Drives ServerSetActivity under Robolectric in two cases. In the first, the licence server
 * refuses, so the company spinner must stay empty, the failure toast must show, and no next screen
 * may start. In the second, a trial project whose end date cannot count as still running is
 * refused with a dialog, and the saved SelectProject preference stays as it was. The refusing
 * server lists no project to pick, so the second test reaches selectProject through reflection.
 */
package com.melbebex.wyy_ov.account;

import android.app.Dialog;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.set.Project;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import elvidor.ma.utils.PrefsUtils;
import elvidor.ma.xui.Spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: project setup while the licence server refuses, and the trial check refusing a project whose trial is over. */
public class AccountServerSetTest extends AccountTestBase {

    @Test
    public void theLicenceServersRefusalLeavesTheCompanyListEmpty() throws Exception {
        ServerSetActivity setup = Robolectric.buildActivity(ServerSetActivity.class).setup().get();

        // The toast is the activity's request-failure message, so waiting for it means the failed
        // licence call is over before the list and tip are checked.
        waitFor(() -> "请求数据失败了".equals(ShadowToast.getTextOfLatestToast()));
        Spinner companies = setup.findViewById(R.id.spinner);
        // The spinner's list may be left null or set empty, and both mean nothing was offered.
        assertTrue(companies.getList() == null || companies.getList().isEmpty());
        assertTrue(((TextView) setup.findViewById(R.id.tip)).getText().toString().contains("阳光花园"));
        // getNextStartedActivity returns null when nothing was started, which means the setup
        // screen stays where it is.
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void aTrialProjectPastItsEndDateIsRefused() throws Exception {
        ServerSetActivity setup = Robolectric.buildActivity(ServerSetActivity.class).setup().get();
        // Read once before any choice, so each round can check that a refusal leaves the stored
        // selection unchanged.
        String saved = PrefsUtils.getString(setup, "SelectProject", "");
        // An empty value, a word that is no date and a date long past must all be refused, so an
        // end date that cannot be parsed is not let through.
        for (String endDate : new String[]{"", "soon", "2000-01-01"}) {
            choose(setup, trialProject(endDate));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The end date is the assertion message, so a failure names the case that slipped
            // through.
            assertEquals(endDate, "试用时间已过期！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
            assertEquals(saved, PrefsUtils.getString(setup, "SelectProject", ""));
            assertNull(shadowOf(setup).getNextStartedActivity());
        }
    }

    /**
     * Builds a project with P_SFQY set to 1, P_JSSJ set to the given end date and APPURL pointing
     * at the test server.
     */
    private static Project trialProject(String endDate) {
        Project project = new Project();
        project.setID(7);
        project.setXMName("试用项目");
        project.setAPPURL(server.url());
        project.setP_SFQY(1);
        project.setP_JSSJ(endDate);
        return project;
    }

    /** What picking the project in the list does (the refusing licence server lists none to pick). */
    private static void choose(ServerSetActivity setup, Project project) throws Exception {
        // getDeclaredMethod looks the method up on ServerSetActivity itself, and setAccessible
        // lifts the access check so invoke can call it; anything the method throws comes back
        // wrapped by invoke.
        Method select = ServerSetActivity.class.getDeclaredMethod("selectProject", Project.class);
        select.setAccessible(true);
        select.invoke(setup, project);
    }
}
