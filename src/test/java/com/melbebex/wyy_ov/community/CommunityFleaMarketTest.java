/*
 * Walks the flea market in one test. It filters the list by kind, opens an item and zooms a
 * picture, collects the item, publishes a gift with a photo, and checks my records. Each screen a
 * tap starts is built from the intent the previous screen started, because Robolectric records
 * started activities without running them. sliderAt and collectedTab are shared with the rental
 * test.
 */
package com.melbebex.wyy_ov.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.MyFleaMarketRecordActivity;
import com.melbebex.wyy_ov.ui.communitycenter.MyenshrineActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleaMarketItemActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleamarkReleaseActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleamarketActivity;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D2: the flea market list and its kinds, one item, collecting it, publishing one, my records. */
public class CommunityFleaMarketTest extends CommunityTestBase {

    @Test
    public void listFilterItemCollectPublishAndRecords() throws Exception {
        FleamarketActivity market = Robolectric.buildActivity(FleamarketActivity.class).setup().get();
        ListView items = market.findViewById(R.id.listView);
        // At least three rows must have loaded before the first row is read.
        waitFor(() -> items.getAdapter().getCount() >= 3);
        assertEquals("免费送绿萝", rowText(items, 0, R.id.TZSC_BT));

        // The menu's kinds: 转让 lists the sold items only.
        market.findViewById(R.id.checkbox).performClick();
        // The kind menu is a PopupMenu, and its click listener is called directly with item1.
        PopupMenu kinds = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(kinds).getOnMenuItemClickListener().onMenuItemClick(kinds.getMenu().findItem(R.id.item1));
        // Only one item is left under that kind.
        waitFor(() -> items.getAdapter().getCount() == 1);
        assertEquals("九成新婴儿车", rowText(items, 0, R.id.TZSC_BT));
        assertEquals("转让", ((TextView) market.findViewById(R.id.checkbox)).getText().toString());

        // One item with its pictures; a picture opens full screen.
        tapRow(items, 0);
        // The item screen is built from the intent the market recorded when the row was tapped.
        ActivityController<FleaMarketItemActivity> itemScreen = Robolectric.buildActivity(FleaMarketItemActivity.class,
                shadowOf(market).getNextStartedActivity()).setup();
        FleaMarketItemActivity item = itemScreen.get();
        assertEquals("九成新婴儿车", ((TextView) item.findViewById(R.id.TZSC_BT)).getText().toString());
        // The price is shown with two decimals.
        assertEquals("120.00", ((TextView) item.findViewById(R.id.TZSC_JE)).getText().toString());
        assertEquals("用了半年，轮子完好。", ((TextView) item.findViewById(R.id.TZSC_XXQK)).getText().toString());
        // sliderAt gives a slider whose bundle holds only index 1. The zoom intent that follows
        // must open the picture at that index.
        item.onSliderClick(sliderAt(item, 1));
        Intent zoom = shadowOf(item).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The entry of the img list at the zoom's position must be the second picture.
        assertEquals("/Upload/notice2.png", zoom.getStringArrayListExtra("img").get(zoom.getIntExtra("position", 0)));

        // Collecting it, then finding it among the collected items.
        item.findViewById(R.id.collect).performClick();
        // The collection row keyed by item F1 appears once the server has stored it, and its
        // WDSC_KHWJ must be K1.
        waitFor(() -> stored("collections", "WDSC_MKID", "F1") != null);
        assertEquals("K1", stored("collections", "WDSC_MKID", "F1").get("WDSC_KHWJ").getAsString());
        // The item screen is torn down before the collections screen is opened.
        itemScreen.pause().stop().destroy();
        // Tab 3 of the collections pager lists flea market items; the rental test reads tab 2.
        ListView collected = collectedTab(3);
        waitFor(() -> collected.getAdapter().getCount() == 1);
        assertEquals("九成新婴儿车", rowText(collected, 0, R.id.TZSC_BT));

        // Publishing a gift with a photo: it needs a title first.
        shadowOf(market).clickMenuItem(R.id.action_settings);
        FleamarkReleaseActivity release = Robolectric.buildActivity(FleamarkReleaseActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        // radioButton3 is chosen, and release is pressed with no title yet, so the empty-title
        // toast must come first.
        release.findViewById(R.id.radioButton3).performClick();
        release.findViewById(R.id.release).performClick();
        assertEquals("标题不能为空", toast());
        ((EditText) release.findViewById(R.id.BT)).setText("旧书一箱");
        ((EditText) release.findViewById(R.id.XXQK)).setText("小学课外书，自取");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView photos = release.findViewById(R.id.pic_grid);
        // Clicking grid cell 0 opens the photo-source dialog, and its item 0 leads to the album.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        chooseInAlbum(release, photoOnPhone("books.png"));
        release.findViewById(R.id.release).performClick();
        waitFor(release::isFinishing);
        // Only the end of the stored picture name is compared.
        assertTrue(stored("fleamarket", "TZSC_BT", "旧书一箱").get("TZSC_SLT").getAsString().endsWith("_books.png"));

        // It is listed among the gifts, and in my records as under review.
        market.findViewById(R.id.checkbox).performClick();
        PopupMenu again = ShadowPopupMenu.getLatestPopupMenu();
        // item3 is the gift kind. The new gift and the existing one make two rows, with the new
        // one on top.
        shadowOf(again).getOnMenuItemClickListener().onMenuItemClick(again.getMenu().findItem(R.id.item3));
        waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("旧书一箱", rowText(items, 0, R.id.TZSC_BT));
        MyFleaMarketRecordActivity records = Robolectric.buildActivity(MyFleaMarketRecordActivity.class).setup().get();
        ListView mine = records.findViewById(R.id.listView);
        waitFor(() -> mine.getAdapter().getCount() == 2);
        // My records list the newest first, and its kind column reads 赠送.
        assertEquals("旧书一箱", rowText(mine, 0, R.id.BT));
        assertEquals("赠送", rowText(mine, 0, R.id.LX));
        assertEquals("免费送绿萝", rowText(mine, 1, R.id.BT));
    }

    /** The slider page of the item screen's picture at index. */
    static cn.lightsky.infiniteindicator.slideview.BaseSliderView sliderAt(android.app.Activity screen, int index) {
        // The slider needs the screen as its context, and only the index is put in its bundle.
        cn.lightsky.infiniteindicator.slideview.DefaultSliderView slider = new cn.lightsky.infiniteindicator.slideview.DefaultSliderView(screen);
        slider.getBundle().putInt("index", index);
        return slider;
    }

    /** The list of the owner centre's collections tab at position, once shown. */
    static ListView collectedTab(int position) {
        // Each call builds a fresh collections screen; callers wait for the list to fill.
        MyenshrineActivity collections = Robolectric.buildActivity(MyenshrineActivity.class).setup().get();
        ((ViewPager) collections.findViewById(R.id.pager)).setCurrentItem(position);
        // The fragment at the same index as the page is taken as that tab.
        Fragment tab = collections.getSupportFragmentManager().getFragments().get(position);
        // The list is returned as soon as the view exists, before its data may have arrived.
        return tab.getView().findViewById(R.id.listView);
    }
}
