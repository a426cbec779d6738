/*
 * Runs MainActivity under its lifecycle controller. The first test checks that the bottom bar and
 * the pager keep each other in step both ways, that the toolbar is hidden on tab 2 and shown on
 * tab 0, and that one back press only shows a toast while a second finishes the screen. The second
 * test waits for the alert dialog raised after resume, presses its positive button, and expects
 * project setup to open and the main screen to finish.
 */
package com.melbebex.wyy_ov.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A7: the main screen's tabs, leaving it, and the licence check on resume. */
public class AccountMainTest extends AccountTestBase {

    @Test
    public void theTabsFollowTheBarAndBackTwiceLeaves() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);

        bar.selectTab(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, bar.getCurrentSelectedPosition());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        bar.selectTab(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());

        // Both presses come straight after each other with no clock advance, so the second one
        // falls within whatever interval the screen allows for leaving.
        main.onBackPressed();
        assertEquals("再按一次退出程序 ", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theLicenceServersRefusalOnResumeSendsTheUserToProjectSetup() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The check answers after setup, so the test waits until the latest dialog is an
        // AlertDialog and not some earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("项目未授权！请选择已授权项目", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(ServerSetActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        // The main screen finishes after starting project setup, so the user cannot go back to it.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }
}
