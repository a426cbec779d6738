/*
 * Walks rentals and sales in one test. It pages past the last item, filters by kind, opens a
 * rental and collects it, then checks that it shows as collected and appears in the collections
 * tab. It then publishes a flat with a photo, which is asked for its property type and area first,
 * and checks the refreshed list and my records. chooseKind drives the kind filter's popup list,
 * and CommunityFleaMarketTest.collectedTab supplies the collections tab.
 */
package com.melbebex.wyy_ov.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitycenter.MyRentalRecordActivity;
import com.melbebex.wyy_ov.ui.communitylife.RentalinfoActivity;
import com.melbebex.wyy_ov.ui.communitylife.RentalinfoItemActivity;
import com.melbebex.wyy_ov.ui.communitylife.RentalinfoReleaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3: rentals and sales, filtered by kind, one item, collecting it, publishing one, my records. */
public class CommunityRentalTest extends CommunityTestBase {

    @Test
    public void listFilterItemCollectPublishAndRecords() throws Exception {
        RentalinfoActivity rentals = Robolectric.buildActivity(RentalinfoActivity.class).setup().get();
        ListView items = rentals.findViewById(R.id.listView);
        // At least three rows must have loaded first.
        waitFor(() -> items.getAdapter().getCount() >= 3);
        // Dragging at the last item asks for the next page, which holds none.
        int shown = items.getAdapter().getCount();
        // The list is moved to its last row and the main looper is idled, so the drag starts at
        // the list's end.
        items.setSelection(shown - 1);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp(rentals.findViewById(R.id.refreshLayout));
        // Right after the drag a loading footer is attached. It goes once the empty page arrives,
        // and the count stays unchanged.
        assertEquals(1, items.getFooterViewsCount());
        waitFor(() -> items.getFooterViewsCount() == 0);
        assertEquals(shown, items.getAdapter().getCount());

        // The kind filter's second choice lists the sales only.
        chooseKind(rentals, 1);
        // The sales filter leaves one item.
        waitFor(() -> items.getAdapter().getCount() == 1);
        assertEquals("临街商铺出售", rowText(items, 0, R.id.CZCS_BT));

        // Renting: one item and collecting it.
        chooseKind(rentals, 0);
        // Back under renting, the wait also requires the last row to be the flat for rent, so a
        // row left over from the sales list is never tapped.
        waitFor(() -> items.getAdapter().getCount() >= 2 && "两室一厅出租".equals(rowText(items, items.getAdapter().getCount() - 1, R.id.CZCS_BT)));
        tapRow(items, items.getAdapter().getCount() - 1);
        Intent opened = shadowOf(rentals).getNextStartedActivity();
        ActivityController<RentalinfoItemActivity> itemScreen = Robolectric.buildActivity(RentalinfoItemActivity.class, opened).setup();
        RentalinfoItemActivity item = itemScreen.get();
        assertEquals("2500.00", ((TextView) item.findViewById(R.id.CZCS_JE)).getText().toString());
        assertEquals("住宅", ((TextView) item.findViewById(R.id.CZCS_WYLXMC)).getText().toString());
        assertEquals("房东K2", ((TextView) item.findViewById(R.id.CZCS_LXR)).getText().toString());
        // The collect button is clicked only once it has become clickable.
        waitFor(() -> item.findViewById(R.id.collect).isClickable());
        item.findViewById(R.id.collect).performClick();
        // The collection row keyed by item Z1 appears once the server has stored it.
        waitFor(() -> stored("collections", "WDSC_MKID", "Z1") != null);
        itemScreen.pause().stop().destroy();
        // Opened again, it shows as collected.
        ImageView collectAgain = Robolectric.buildActivity(RentalinfoItemActivity.class, opened).setup().get().findViewById(R.id.collect);
        // The image counts as collected when its drawable was created from collect_succeed.
        waitFor(() -> collectAgain.getDrawable() != null
                && shadowOf(collectAgain.getDrawable()).getCreatedFromResId() == R.drawable.collect_succeed);
        // Tab 2 of the collections pager lists rentals.
        ListView collected = CommunityFleaMarketTest.collectedTab(2);
        waitFor(() -> collected.getAdapter().getCount() == 1);
        assertEquals("两室一厅出租", rowText(collected, 0, R.id.CZCS_BT));

        // Publishing a flat to rent with a photo; the property type is asked for first.
        shadowOf(rentals).clickMenuItem(R.id.action_settings);
        RentalinfoReleaseActivity release = Robolectric.buildActivity(RentalinfoReleaseActivity.class,
                shadowOf(rentals).getNextStartedActivity()).setup().get();
        // Pressing release with no property type opens the type popup instead of sending.
        release.findViewById(R.id.release).performClick();
        PopupWindow propertyTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(propertyTypes.isShowing());
        // The choices' names are blank in this build, so the user types the type.
        assertTrue(release.findViewById(R.id.propertyType).onCheckIsTextEditor());
        ((EditText) release.findViewById(R.id.propertyType)).setText("住宅");
        // With the type typed in, the next field refused is the empty area.
        release.findViewById(R.id.release).performClick();
        assertEquals("面积不能为空", toast());
        ((EditText) release.findViewById(R.id.area)).setText("60");
        ((EditText) release.findViewById(R.id.price_rental)).setText("3000");
        ((EditText) release.findViewById(R.id.address)).setText("阳光花园3栋602");
        ((EditText) release.findViewById(R.id.title)).setText("三楼朝南一室户");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView photos = release.findViewById(R.id.pic_grid);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        chooseInAlbum(release, photoOnPhone("flat.png"));
        release.findViewById(R.id.release).performClick();
        waitFor(release::isFinishing);
        // The price is stored as a number, and delta 0 asks for an exact 3000.
        assertEquals(3000.0, stored("rentals", "CZCS_BT", "三楼朝南一室户").get("CZCS_JE").getAsDouble(), 0);

        // Listed on top after a refresh, and in my records as under review.
        pullToRefresh(rentals.findViewById(R.id.refreshLayout));
        // After the pull to refresh, the new flat is the first row.
        waitFor(() -> "三楼朝南一室户".equals(rowText(items, 0, R.id.CZCS_BT)));
        MyRentalRecordActivity records = Robolectric.buildActivity(MyRentalRecordActivity.class).setup().get();
        ListView mine = records.findViewById(R.id.listView);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals("三楼朝南一室户", rowText(mine, 0, R.id.BT));
        // My records show the flat with the kind 出租.
        assertEquals("出租", rowText(mine, 0, R.id.LX));
    }

    /** Opens the kind filter and taps its choice at position. */
    private static void chooseKind(RentalinfoActivity rentals, int position) {
        // A checked box is clicked once to uncheck it, so the next click always goes from
        // unchecked to checked and shows the choices.
        CheckBox kind = rentals.findViewById(R.id.checkBox1);
        if (kind.isChecked()) {
            kind.performClick();
        }
        kind.performClick();
        // The latest popup's content view is the list of kinds, and its row at position is tapped.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(choices, position);
    }
}
