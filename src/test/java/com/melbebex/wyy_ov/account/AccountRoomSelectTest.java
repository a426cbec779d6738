/*
 * Follows a tourist from login through room selection to the main screen. The login's next intent
 * starts RoomSelectActivity, whose list is populated so its rows exist as child views. The second
 * row is checked and clicked, and the test reads the stored roomInfo and permissions. It then
 * opens the main screen with the resulting intent and checks the address shown on its third tab.
 */
package com.melbebex.wyy_ov.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.communitycenter.RoomSelectActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A6: a tourist of two projects picks one; it becomes "roomInfo" with its permissions, and the main screen shows it. */
public class AccountRoomSelectTest extends AccountTestBase {

    @Test
    public void theChosenRoomBecomesTheCurrentOne() throws Exception {
        // The current password is read from the server first, because the change-password tests
        // alter this account's password between runs.
        Intent selection = nextScreen(logIn("13800000007", password("13800000007")));
        RoomSelectActivity select = Robolectric.buildActivity(RoomSelectActivity.class, selection).setup().get();
        ListView rooms = select.findViewById(R.id.listView);
        // A ListView has no child views until it is populated, so getChildAt would return null
        // without this step.
        shadowOf(rooms).populateItems();
        assertEquals("翠湖苑", ((TextView) rooms.getChildAt(1).findViewById(R.id.room)).getText().toString());

        // Index 1 is the second room, Y302, so the stored roomInfo and its single permission entry
        // come from that project.
        shadowOf(rooms).performItemClick(1);
        Intent main = nextScreen(select);

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Y302", JsonUtils.fromJson(PrefsUtils.getString(select, "roomInfo", ""), RoomInfoBean.class).getWYFJDA_ZJ());
        List<PermissionsBean> permissions = JsonUtils.fromJsonArray(PrefsUtils.getString(select, "permissions", ""), PermissionsBean.class);
        assertEquals(1, permissions.size());
        assertEquals(2, permissions.get(0).getXMBS());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(2);
        // The third tab's view is built after the page change, so the address view is looked up
        // until it exists.
        waitFor(() -> controller.get().findViewById(R.id.address) != null);
        // The expected text is the project name 翠湖苑 followed directly by the street, with no
        // separator.
        assertEquals("翠湖苑翠湖路9号", ((TextView) controller.get().findViewById(R.id.address)).getText().toString());
        controller.pause().stop().destroy();
    }
}
