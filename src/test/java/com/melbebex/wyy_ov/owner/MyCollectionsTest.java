/*
 * Seeds the fake server's collections table with rows for owner K1 and checks the collection
 * screen's four tabs. It covers what each tab lists, how a reused tool row redraws its
 * certification sign, and that a refresh after the rows vanish empties a tab. Rows are appended
 * with a kind code and an item key, the screen is opened either from the owner centre or directly,
 * and each tab's list is found through the fragment manager. Every check waits for the
 * asynchronous load before reading a row.
 */
package com.melbebex.wyy_ov.owner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.MyenshrineActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E2: my collections, opened from the owner centre, one tab per kind (stores, tools, rentals, flea market). */
public class MyCollectionsTest extends AppTestBase {

    @Test
    public void eachTabListsWhatTheOwnerCollected() throws Exception {
        // What owner K1 collected in the store, tool, rental and flea market screens.
        String[][] items = {{"4", "3"}, {"1", "B3"}, {"2", "Z3"}, {"3", "F3"}};
        // Each pair is a kind code and an item key, listed in the pager's order, store first and
        // flea market last.
        for (String[] item : items) {
            JsonObject row = new JsonObject();
            row.addProperty("XMBS", 1);
            row.addProperty("WDSC_KHWJ", "K1");
            row.addProperty("WDSC_MKID", item[1]);
            // The kind is stored as a number, parsed from the pair's string.
            row.addProperty("WDSC_LX", Integer.parseInt(item[0]));
            server.table("collections").add(row);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        View centre = OwnerCentreTest.openOwnerCentre(main).getView();
        ((RecyclerView) centre.findViewById(R.id.recyclerView1)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Keeps the intent started by the centre's shortcut at adapter position 2, then closes the
        // main screen before the collections screen is built from that intent.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();

        ActivityController<MyenshrineActivity> controller = Robolectric.buildActivity(MyenshrineActivity.class, opened);
        MyenshrineActivity screen = controller.setup().get();
        List<ListView> tabs = new ArrayList<>();
        // Fragments are taken in the manager's order, which the loop below takes to match the
        // pager's tab order.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            tabs.add((ListView) fragment.getView().findViewById(R.id.listView));
        }
        ViewPager pager = screen.findViewById(R.id.pager);
        // The view holding the title differs by kind, so titles and expected names are both
        // indexed by tab.
        int[] titles = {R.id.store_name, R.id.BMGJ_LXR, R.id.CZCS_BT, R.id.TZSC_BT};
        String[] names = {"川味小厨", "小蜜蜂保洁", "一室户出租", "免费送绿萝"};
        for (int tab = 0; tab < 4; tab++) {
            // The tab is selected before the wait, so a tab that loads only when shown gets its
            // data.
            pager.setCurrentItem(tab);
            ListView list = tabs.get(tab);
            waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals(names[tab], text(list, 0, titles[tab]));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecycledToolRowShowsTheCertificationOfItsTool() throws Exception {
        // Owner K1 collected the certified cleaner (B3), then the uncertified locksmith (B2).
        collect(1, "B3");
        // The locksmith is added last yet shows first below, so the newest collection heads the
        // list.
        collect(1, "B2");
        ActivityController<MyenshrineActivity> controller = Robolectric.buildActivity(MyenshrineActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(1);
        ListView tools = tab(controller.get(), 1).findViewById(R.id.listView);
        waitFor(() -> tools.getAdapter().getCount() == 2);
        // populateItems lays out real child rows, which a fresh adapter row would not show being
        // reused.
        shadowOf(tools).populateItems();
        View firstRow = tools.getChildAt(0);
        assertEquals("快修开锁", ((TextView) firstRow.findViewById(R.id.BMGJ_LXR)).getText().toString());
        // The uncertified locksmith's row hides the sign.
        assertEquals(View.GONE, firstRow.findViewById(R.id.sign_authentication).getVisibility());

        // Cancelling the locksmith moves the cleaner into the first row.
        firstRow.findViewById(R.id.collect_tel).performClick();
        waitFor(() -> tools.getAdapter().getCount() == 1);
        shadowOf(tools).populateItems();
        // The same view object now holds the cleaner, so the adapter reused the row.
        assertEquals(firstRow, tools.getChildAt(0));
        assertEquals("小蜜蜂保洁", ((TextView) firstRow.findViewById(R.id.BMGJ_LXR)).getText().toString());
        // The reused row shows the sign again, so the adapter sets the sign's visibility for every
        // tool, not only when hiding it.
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.sign_authentication).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRefreshAfterTheCollectionsWereCancelledEmptiesTheTab() throws Exception {
        collect(4, "3");
        collect(3, "F3");
        ActivityController<MyenshrineActivity> controller = Robolectric.buildActivity(MyenshrineActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        for (int position : new int[]{0, 3}) {
            pager.setCurrentItem(position);
            ListView list = tab(controller.get(), position).findViewById(R.id.listView);
            // Each tab holds its one row before anything is removed.
            waitFor(() -> list.getAdapter().getCount() == 1);
        }
        // Both are cancelled elsewhere (on another phone), then each tab is pulled to refresh.
        server.table("collections").remove(server.table("collections").size() - 1);
        // collect appended both rows at the end of the table, so removing the last row twice drops
        // exactly those two.
        server.table("collections").remove(server.table("collections").size() - 1);
        for (int position : new int[]{0, 3}) {
            pager.setCurrentItem(position);
            View tab = tab(controller.get(), position);
            // Each tab's own refresh layout is pulled, so each one reloads from the server.
            pullToRefresh(tab.findViewById(R.id.refreshLayout));
            ListView list = tab.findViewById(R.id.listView);
            // An empty answer clears the old row instead of keeping it.
            waitFor(() -> list.getAdapter().getCount() == 0);
        }
        controller.pause().stop().destroy();
    }

    /** A row of what owner K1 collected: kind (1 tool, 2 rental, 3 flea market, 4 store) and the item's key. */
    private static void collect(int kind, String key) {
        JsonObject row = new JsonObject();
        row.addProperty("XMBS", 1);
        row.addProperty("WDSC_KHWJ", "K1");
        row.addProperty("WDSC_MKID", key);
        row.addProperty("WDSC_LX", kind);
        server.table("collections").add(row);
    }

    private static View tab(MyenshrineActivity screen, int position) {
        // The fragment at this index in the manager's list is taken as the tab at the same pager
        // position.
        return screen.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Pulls the layout down to refresh, as the swipe gesture ends (it tells the layout's listener). */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull shows it before the listener runs.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static String text(ListView list, int position, int id) {
        // Reads from a fresh row built with a null convert view, so the list need not be laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
