/*
 * Drives the property-service forms end to end under Robolectric against the test base's server.
 * Each test taps the submit button with a required field empty and expects a toast refusal, then
 * fills it and expects exactly one new row in the matching server table. The test then checks that
 * a record screen lists that row. Row counts are read just before submitting, so the assertions
 * measure the change rather than the table's seeded size, and last() reads the newest row.
 * openRecords and listed build a record screen and wait for its list, which fills only after a
 * server reply, and turn moves the date picker's wheels with synthetic touches.
 */
package com.melbebex.wyy_ov.property;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.ui.home.FeedbackActivity;
import com.melbebex.wyy_ov.ui.property.ComplaintandadviceActivity;
import com.melbebex.wyy_ov.ui.property.ComplaintandadviceRecordActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyActivity;
import com.melbebex.wyy_ov.ui.property.DecorationApplyRecordActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceActivity;
import com.melbebex.wyy_ov.ui.property.EngagedServiceRecordActivity;
import com.melbebex.wyy_ov.ui.property.RepairActivity;
import com.melbebex.wyy_ov.ui.property.RepairRecoderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B9 complaint, B10 repair with photos, B11 decoration application, B12 engaged service, B14 feedback. */
public class PropertySubmissionsTest extends AppTestBase {

    /**
     * Takes the table's final row as the one just submitted; every caller first proves a row was
     * added, since on an empty table size() - 1 is -1 and get would throw.
     */
    private static JsonObject last(String table) {
        JsonArray rows = server.table(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Opens the screen that the history-record menu item of the screen starts, and waits for its list to show text. */
    private static ListView openRecords(Activity screen, Class<? extends Activity> records, String text) throws Exception {
        // The history-record menu item must start exactly the given record screen, and its started
        // Intent is reused to build that screen so any extras the form passes reach it.
        shadowOf(screen).clickMenuItem(R.id.history_record);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(records.getName(), opened.getComponent().getClassName());
        return listed(Robolectric.buildActivity(records, opened), text);
    }

    /** The record screen's list, once it shows text. */
    private static ListView listed(ActivityController<? extends Activity> records, String text) throws Exception {
        // setup() carries the screen through to resumed, but the rows arrive later, so the adapter
        // is polled; rowWith then throws an AssertionError if no row shows the text.
        ListView list = records.setup().get().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 0);
        Views.rowWith(list, text);
        return list;
    }

    @Test
    public void aComplaintIsSubmittedAndListedInItsRecords() throws Exception {
        ComplaintandadviceActivity screen = Robolectric.buildActivity(ComplaintandadviceActivity.class).setup().get();
        int before = server.table("matters").size();
        // With the content empty, the submission must be refused locally with this toast before
        // anything is sent.
        Views.tap(screen, "提交");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.content)).setText("电梯经常停运");
        Views.tap(screen, "提交");
        // The form closes itself once the submission is done, so finishing is the signal to check
        // the table.
        waitFor(screen::isFinishing);
        assertEquals(before + 1, server.table("matters").size());
        // The contact and the room key are not typed into the form; they come from the seeded
        // account, and the room key is the FKGX_ZJ of the seeded rooms row that the refusal test
        // deletes.
        assertEquals("张三", last("matters").get("WYBSQD_LXR").getAsString());
        assertEquals("FKR101", last("matters").get("WYBSQD_FKGXWJ").getAsString());

        ListView records = openRecords(screen, ComplaintandadviceRecordActivity.class, "电梯经常停运");
        // Besides the new complaint, a complaint already seeded on the server must be listed too.
        Views.rowWith(records, "楼道灯坏了很久没人修");
        // Every row is checked, so a single row showing this other seeded text fails the test.
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            assertTrue(!Views.row(records, i).contains("厨房水管漏水"));
        }
    }

    @Test
    public void aRepairIsSubmittedWithAnAlbumPhotoAndACameraPhotoAndListedInItsRecords() throws Exception {
        // The camera and storage permissions are granted before the screen is built, so the photo
        // choices below are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        // A real 80x60 JPEG is written so that the path the album hands back points at a file that
        // can be decoded.
        File albumPhoto = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album1.jpg");
        try (FileOutputStream out = new FileOutputStream(albumPhoto)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RepairActivity screen = Robolectric.buildActivity(RepairActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        GridView photos = screen.findViewById(R.id.pic_grid);

        // Grid position 0 opens the photo-source dialog; its item 0 must start PhotoAlbumActivity
        // for a result.
        photos.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(albumPhoto.getAbsolutePath());
        // The album result carries the chosen paths as the "data" string list, the same extra
        // PhotoAlbumActivity returns.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));

        // Position 0 opens the dialog again after a photo was added, and item 1 there is the
        // camera.
        photos.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a small Bitmap in the "data" extra, the thumbnail form of an
        // ACTION_IMAGE_CAPTURE reply.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // The grid counts three entries while only two pictures are submitted below, so one entry
        // is not a photo.
        assertEquals(3, photos.getAdapter().getCount());

        int before = server.table("matters").size();
        ((EditText) screen.findViewById(R.id.BSQD_BSLR)).setText("卫生间地漏堵塞");
        Views.tap(screen, "提交");
        // A description alone is not enough: with the appointment time empty the form refuses with
        // this toast.
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.BSQD_YYSJ)).setText("2026-12-20 09:00");
        Views.tap(screen, "提交");
        waitFor(screen::isFinishing);
        assertEquals(before + 1, server.table("matters").size());
        JsonObject repair = last("matters");
        assertEquals("卫生间地漏堵塞", repair.get("WYBSQD_BSLR").getAsString());
        // The address is the seeded room's number, not anything typed in the form.
        assertEquals("101", repair.get("WYBSQD_DZ").getAsString());
        assertEquals(2, repair.getAsJsonArray("Pictures").size());
        // Pictures keep the order they were added in, so the album photo comes first and the
        // camera photo second.
        assertTrue(repair.getAsJsonArray("Pictures").get(0).getAsString().endsWith("album1.jpg"));

        openRecords(screen, RepairRecoderActivity.class, "卫生间地漏堵塞");
    }

    @Test
    public void aRepairThatTheServerRefusesLeavesTheFormOpenAndUnblocked() throws Exception {
        // Deleting the seeded room row keyed FKR101 makes the server refuse the repair that the
        // form sends.
        server.table("rooms").remove(server.row("rooms", "FKGX_ZJ", "FKR101"));
        RepairActivity screen = Robolectric.buildActivity(RepairActivity.class).setup().get();
        int before = server.table("matters").size();
        ((EditText) screen.findViewById(R.id.BSQD_BSLR)).setText("卫生间地漏堵塞");
        ((EditText) screen.findViewById(R.id.BSQD_YYSJ)).setText("2026-12-20 09:00");
        Views.tap(screen, "提交");
        // A dialog must appear while the request runs and must be dismissed after the refusal, or
        // the form would stay blocked.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // On a refusal the form stays open and no row is added.
        assertTrue(!screen.isFinishing());
        assertEquals(before, server.table("matters").size());
    }

    @Test
    public void repairRecordsWithoutANetworkDoNotStayCovered() throws Exception {
        // A null active network means the device reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RepairRecoderActivity records = Robolectric.buildActivity(RepairRecoderActivity.class).setup().get();
        // Idling the main looper runs the screen's posted work, so its no-network handling has
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(records.getString(R.string.network_null), ShadowToast.getTextOfLatestToast());
        // The loading overlay must be hidden even though no data arrived.
        assertEquals(View.GONE, records.findViewById(R.id.loading_lay).getVisibility());
    }

    @Test
    public void aDecorationApplicationIsCheckedSubmittedAndListedInItsRecords() throws Exception {
        DecorationApplyActivity screen = Robolectric.buildActivity(DecorationApplyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ZXSQ_ZXGS)).setText("美家装饰");
        ((EditText) screen.findViewById(R.id.ZXSQ_ZXFZR)).setText("孙工");
        ((EditText) screen.findViewById(R.id.ZXSQ_ZXGSDH)).setText("13711112222");
        ((EditText) screen.findViewById(R.id.ZXSQ_QSSJ)).setText("2027-01-05 08:00");
        Views.tap(screen, "提交");
        // Every field but the end time is filled, so this toast shows the end time is checked on
        // its own.
        assertEquals("截止时间不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.ZXSQ_JZSJ)).setText("2027-02-05 18:00");
        ((RadioGroup) screen.findViewById(R.id.ZXSQ_ZXLX)).check(R.id.type_second);
        int before = server.table("decorations").size();
        Views.tap(screen, "提交");
        waitFor(screen::isFinishing);
        assertEquals(before + 1, server.table("decorations").size());
        // Checking the type_second radio is sent as type 2.
        assertEquals(2, last("decorations").get("ZXSQ_ZXLX").getAsInt());
        assertEquals("张三", last("decorations").get("ZXSQ_YZXM").getAsString());

        ListView records = listed(Robolectric.buildActivity(DecorationApplyRecordActivity.class), "美家装饰");
        // The new application's row shows the status text 待受理.
        assertTrue(Views.row(records, Views.rowWith(records, "美家装饰")).contains("待受理"));
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            // No row may show the other seeded application's company.
            assertTrue(!Views.row(records, i).contains("安居装饰"));
        }
    }

    @Test
    public void aDayPastTheEndOfTheMonthTurnedToStaysInThatMonth() throws Exception {
        DecorationApplyActivity screen = Robolectric.buildActivity(DecorationApplyActivity.class).setup().get();
        // Clicking the start-time field opens the picker dialog once the main looper has run.
        screen.findViewById(R.id.ZXSQ_QSSJ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.title);
        // The dialog title begins with the picked date as yyyy-MM-dd, so characters 0–4 are the
        // year, 5–7 the month and 8–10 the day.
        String year = title.getText().toString().substring(0, 4);
        while (!title.getText().toString().substring(5, 7).equals("01")) {
            turn(dialog.findViewById(R.id.month), title);
        }
        while (!title.getText().toString().substring(8, 10).equals("31")) {
            turn(dialog.findViewById(R.id.day), title);
        }
        // Turning January 31 forward one month must clamp the day, so yyyy-01-31 becomes
        // yyyy-02-28 and not a day past February's end.
        turn(dialog.findViewById(R.id.month), title);
        assertEquals(year + "-02-28", title.getText().toString().substring(0, 10));
        // The confirm button copies the picked date into the start-time field.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals(year + "-02-28", ((EditText) screen.findViewById(R.id.ZXSQ_QSSJ)).getText().toString().substring(0, 10));
    }

    /** Drags the picker's wheel up by one item and waits until the dialog's title shows the new choice. */
    private static void turn(View picker, TextView title) throws Exception {
        // The title is read first so the wait below can detect the change.
        String before = title.getText().toString();
        float y = picker.getHeight() / 2f;
        // The upward drag is a fraction of the wheel's height; for a height of 400 it is 400 / 8 ×
        // 2.8 × 0.6 = 84 pixels.
        float drag = picker.getHeight() / 8f * 2.8f * 0.6f;
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and a fixed x of 10, so the gesture is a drag with
        // no time for a fling.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - drag, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - drag, 0));
        // Waiting for the title to change keeps each while loop in the date test from reading a
        // stale title and turning twice.
        waitFor(() -> !title.getText().toString().equals(before));
    }

    @Test
    public void anEngagedServiceIsOrderedFromTheProjectsItemsAndListedInItsRecords() throws Exception {
        EngagedServiceActivity screen = Robolectric.buildActivity(EngagedServiceActivity.class).setup().get();
        Spinner items = screen.findViewById(R.id.TYFW_FWXM);
        // The spinner fills from the server after setup, so it is polled until it holds the
        // project's two service items.
        waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("家政保洁", items.getAdapter().getItem(0));
        // Choosing index 1 is sent below as the second item's name in TYFW_FWXM.
        items.setSelection(1);
        Views.tap(screen, "提交");
        // With the service chosen but the appointment time empty, the form refuses with this
        // toast.
        assertEquals("预约时间不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.TYFW_YDSJ)).setText("2026-12-22 14:00");
        ((EditText) screen.findViewById(R.id.TYFW_LR)).setText("空调不制冷");
        int before = server.table("services").size();
        Views.tap(screen, "提交");
        waitFor(screen::isFinishing);
        assertEquals(before + 1, server.table("services").size());
        assertEquals("家电维修", last("services").get("TYFW_FWXM").getAsString());
        // The room key comes from the seeded account, as in the complaint and repair tests.
        assertEquals("FKR101", last("services").get("TYFW_FKGXWJ").getAsString());

        ListView records = listed(Robolectric.buildActivity(EngagedServiceRecordActivity.class), "空调不制冷");
        assertTrue(Views.row(records, Views.rowWith(records, "空调不制冷")).contains("家电维修"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        int before = server.table("feedback").size();
        ((EditText) screen.findViewById(R.id.contacts)).setText("13800000001");
        Views.tap(screen, "提交");
        // Filling only the contact is refused, and the toast text ends in a space, which the
        // comparison must include.
        assertEquals("反馈内容不能为空 ", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.context)).setText("希望增加夜间巡逻");
        Views.tap(screen, "提交");
        // This screen does not finish on success, so the test waits for the server's feedback
        // table to grow instead.
        waitFor(() -> server.table("feedback").size() == before + 1);
        assertEquals("希望增加夜间巡逻", last("feedback").get("Content").getAsString());
        assertEquals("张三", last("feedback").get("FeedbackPeople").getAsString());
        // Success is shown in a dialog whose text is searched for in its window.
        waitFor(() -> withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "反馈成功！") != null);
    }
}
