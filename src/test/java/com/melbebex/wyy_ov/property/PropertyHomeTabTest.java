/*
 * Exercises HomeFragment, the main screen's home tab. It covers the advert slider and notice
 * ticker, the service grid and shortcut views, the refusal given to user type 3, and the camera
 * flow that ends in a new matter on the server. Each test builds MainActivity through openHome,
 * which stores the controller in the main field. started() then reads the next started intent from
 * it, and closeMain destroys it after the test. Server tables are seeded or counted before an
 * action and read afterwards, and each click is matched by one started() read because the shadow
 * hands out intents in the order they were started.
 */
package com.melbebex.wyy_ov.property;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.ui.communitylife.ConvenienttooActivity;
import com.melbebex.wyy_ov.ui.communitylife.FleamarketActivity;
import com.melbebex.wyy_ov.ui.home.HomeFragment;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.home.NoticeListActivity;
import com.melbebex.wyy_ov.ui.home.NotificationActivity;
import com.melbebex.wyy_ov.ui.onlishop.GroupBuyActivity;
import com.melbebex.wyy_ov.ui.onlishop.StoreDetailsActivity;
import com.melbebex.wyy_ov.ui.property.ComplaintandadviceActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceActivity;
import com.melbebex.wyy_ov.ui.property.FeeQueryActivity;
import com.melbebex.wyy_ov.ui.property.PhotographActivity;
import com.melbebex.wyy_ov.ui.property.ProgressQueryActivity;
import com.melbebex.wyy_ov.ui.property.QuestionnaireInfoActivity;
import com.melbebex.wyy_ov.ui.property.RepairActivity;
import com.melbebex.wyy_ov.ui.property.VisitorManageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1, B2 (reaching the notices), B13: the home tab behind the unauthorised dialog of MainActivity. */
public class PropertyHomeTabTest extends AppTestBase {
    /**
     * Set by openHome; it stays null when a test fails before building the activity, which
     * closeMain checks for.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Returns the first HomeFragment right after setup(), with no waiting, and fails the test when
     * none is attached.
     */
    private HomeFragment openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Takes one intent off the shadow's queue, or null when nothing more was started.
     */
    private Intent started() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** The slider page showing the text. */
    private static View page(ViewPager pager, String text) {
        // Searches only the pager's attached children, so the wanted page must be one the pager
        // currently holds; the test waits until all three are attached before calling this.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + text);
    }

    private static List<String> texts(View view) {
        // Splits shownTexts' output on newlines, so each text is compared as a whole string rather
        // than as a substring.
        return Arrays.asList(shownTexts(view).split("\n"));
    }

    @Test
    public void homeShowsAdvertsAndTheNewestNoticeAndEachAdvertOpensItsScreen() throws Exception {
        // A notice is added to the server before the home tab loads, and it must come first in the
        // notice list handed on at the end of the test.
        server.table("notices").add(com.google.gson.JsonParser.parseString(
                "{\"GG_ZJ\":\"N13\",\"XMBS\":1,\"GG_bt\":\"新年联欢\",\"GG_CJSJ\":\"2026-12-14T09:30:00\"}"));
        View root = openHome().rootView;
        TextView notice = (TextView) ((android.widget.TextSwitcher) root.findViewById(R.id.autoscrollview)).getCurrentView();
        // the ticker moves on every 5 s, so wait for any title; the order is checked on the list below
        waitFor(() -> notice.getText().length() > 0);

        // The slider layout wraps its ViewPager as its first child.
        ViewPager pager = (ViewPager) ((ViewGroup) root.findViewById(R.id.slider)).getChildAt(0);
        waitFor(() -> pager.getChildCount() == 3);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            shown.addAll(texts(pager.getChildAt(i)));
        }
        // the three adverts in force of the project; titles over 10 characters cut to 9
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("鲜果坊开业大酬宾全", "社区活动", "停水通知")));
        // Adverts that are expired or belong to another project must not appear on any page.
        assertTrue(shown.toString(), !shown.contains("过期广告") && !shown.contains("别的项目"));

        // A link advert opens NotificationActivity and passes its link in the GG_WZDZ extra.
        page(pager, "社区活动").performClick();
        Intent link = started();
        assertEquals(NotificationActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("www.example.com/activity", link.getStringExtra("GG_WZDZ"));

        // A notice advert passes the notice key N01 in GG_ZJ.
        page(pager, "停水通知").performClick();
        assertEquals("N01", started().getStringExtra("GG_ZJ"));

        page(pager, "鲜果坊开业大酬宾全").performClick();
        // The one-element array lets the lambda keep the intent it polls for; unlike the two
        // adverts above, the store advert's intent is waited for rather than read at once.
        Intent[] store = new Intent[1];
        waitFor(() -> (store[0] = started()) != null);
        assertEquals(StoreDetailsActivity.class.getName(), store[0].getComponent().getClassName());
        assertEquals("鲜果坊", ((StoreBean) store[0].getSerializableExtra("data")).getStoreName());

        // Clicking the ticker opens the full notice list; its first element must be the notice
        // seeded at the start, which checks the list's order.
        root.findViewById(R.id.autoscrollview).performClick();
        Intent list = started();
        assertEquals(NoticeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("新年联欢", ((java.util.List<com.melbebex.wyy_ov.data.bean.NoticeBean>)
                list.getSerializableExtra("NoticeBean")).get(0).getGG_bt());
    }

    @Test
    public void eachGridItemAndServiceOpensItsScreenAndTheParkingCardIsNotOpenYet() throws Exception {
        View root = openHome().rootView;
        GridView grid = root.findViewById(R.id.grid);
        // more_layout expands the grid, and the grid must hold 8 items after the click.
        root.findViewById(R.id.more_layout).performClick();
        assertEquals(8, grid.getAdapter().getCount());
        // Entries pair with grid positions; null marks the slot that must open nothing and show
        // the parking-card toast instead.
        Class<?>[] screens = {FeeQueryActivity.class, null, QuestionnaireInfoActivity.class, ProgressQueryActivity.class,
                VisitorManageActivity.class, ComplaintandadviceActivity.class, RepairActivity.class, DecorationApplyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The clicked view is passed as null; only the position and id reach the listener.
            grid.performItemClick(null, i, i);
            Intent opened = started();
            if (screens[i] == null) {
                assertNull(opened);
                assertEquals("停车卡续费暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            }
        }
        // A second click on item 0 checks that the fee screen receives the R101 room bean.
        grid.performItemClick(null, 0, 0);
        assertEquals("R101", ((com.melbebex.wyy_ov.data.bean.RoomInfoBean) started().getSerializableExtra("RoomInfoBean")).getWYFJDA_ZJ());

        // The views and opens arrays pair by index.
        int[] views = {R.id.covvtool, R.id.engagedService, R.id.group_buy, R.id.mark};
        Class<?>[] opens = {ConvenienttooActivity.class, EngagedServiceActivity.class, GroupBuyActivity.class, FleamarketActivity.class};
        for (int i = 0; i < views.length; i++) {
            root.findViewById(views[i]).performClick();
            assertEquals(opens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void userType3IsRefusedByTheGridAndTheServices() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Both roomInfo and the one-element roomInfos list are rewritten to user type 3, so the
        // home tab gets the visitor role from whichever of the two it reads.
        String room = PrefsUtils.getString(context, "roomInfo", "").replace("\"UserType\":1", "\"UserType\":3");
        PrefsUtils.putString(context, "roomInfo", room);
        PrefsUtils.putString(context, "roomInfos", "[" + room + "]");
        View root = openHome().rootView;
        ((GridView) root.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // A refused grid item starts nothing; the shortcut refusal below also shows the permission
        // toast.
        assertNull(started());
        root.findViewById(R.id.engagedService).performClick();
        assertNull(started());
        assertEquals("您的权限不能进行此操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheHomeCameraIsSentAsASnapshotMatterWithItsPicture() throws Exception {
        // The public DCIM directory is created before the tab opens; the picture file sent on
        // later must exist on disk, and its path travels in picName.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        View root = openHome().rootView;
        root.findViewById(R.id.photograph).performClick();
        // asked on the first tap, the user allows the camera, and it opens
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{granted, granted});
        Intent camera = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 64 by 48 bitmap in its data extra; receiving it must open
        // PhotographActivity.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(main.get()).receiveResult(camera, Activity.RESULT_OK, photo);
        Intent opened = started();
        assertEquals(PhotographActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(new java.io.File(opened.getStringExtra("picName")).isFile());

        // Counting matters first lets the new matter be read at index before.
        int before = server.table("matters").size();
        ActivityController<PhotographActivity> screen = Robolectric.buildActivity(PhotographActivity.class, opened).setup();
        // An empty description is refused with a toast before anything is sent.
        Views.tap(screen.get(), "提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.get().findViewById(R.id.content)).setText("小区门口垃圾堆积");
        Views.tap(screen.get(), "提交");
        // Polls until the submission reaches the server's matters table.
        waitFor(() -> server.table("matters").size() == before + 1);
        JsonObject matter = server.table("matters").get(before).getAsJsonObject();
        assertEquals("小区门口垃圾堆积", matter.get("WYBSQD_BSLR").getAsString());
        // The matter is stored with the snapshot type, the room link key FKR101 and exactly one
        // picture.
        assertEquals("随手拍", matter.get("WYBSQD_BSLX").getAsString());
        assertEquals("FKR101", matter.get("WYBSQD_FKGXWJ").getAsString());
        assertEquals(1, matter.getAsJsonArray("Pictures").size());
        // The success toast comes after the save, and the screen finishes itself.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.get().isFinishing());
    }
}
