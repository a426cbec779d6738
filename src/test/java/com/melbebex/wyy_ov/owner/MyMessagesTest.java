/*
 * Drives the owner centre to the messages screen and checks that each of its three list tabs fills
 * with the room's messages of one kind. The test reaches MyMessageActivity the way a user does:
 * OwnerCentreTest.openOwnerCentre shows the owner-centre page, an icon is clicked, and the intent
 * that click started is replayed into a fresh activity. The tabs are found by scanning the
 * fragment manager for MessageListFragment instances, and the title helper reads a row's title
 * view from a row the adapter builds on request.
 */
package com.melbebex.wyy_ov.owner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.MessageListFragment;
import com.melbebex.wyy_ov.ui.communitycenter.MyMessageActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E1: my messages, one tab per kind (reminders, charges, parcels), from /MyMessage. */
public class MyMessagesTest extends AppTestBase {

    @Test
    public void eachTabListsTheRoomsMessagesOfItsKindNewestFirst() throws Exception {
        // MainActivity serves only to produce the messages intent, and it is torn down as soon as
        // that intent has been captured.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        View centre = OwnerCentreTest.openOwnerCentre(main).getView();
        ((RecyclerView) centre.findViewById(R.id.recyclerView1)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();

        MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class, opened).setup().get();
        List<ListView> tabs = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageListFragment) {
                tabs.add((ListView) fragment.getView().findViewById(R.id.listView));
            }
        }
        // The list order follows getFragments(), and the checks below take that order to be the
        // pager's tab order.
        assertEquals(3, tabs.size());
        waitFor(() -> tabs.get(0).getAdapter().getCount() == 2);
        assertEquals("物业费催缴", title(tabs.get(0), 0));
        assertEquals("水费催缴", title(tabs.get(0), 1));

        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        // The second and third tabs are waited on only after the pager has been turned to them.
        waitFor(() -> tabs.get(1).getAdapter().getCount() == 1);
        assertEquals("收费通知", title(tabs.get(1), 0));
        pager.setCurrentItem(2);
        waitFor(() -> tabs.get(2).getAdapter().getCount() == 1);
        assertEquals("快递到达", title(tabs.get(2), 0));
    }

    private static String title(ListView list, int position) {
        // Passing null as the recycled view makes the adapter build a new row, so the title can be
        // read even when the ListView has not laid that row out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.WDXX_BT)).getText().toString();
    }
}
