/*
 * Walks the convenience-tool screens end to end: the list filtered by kind, collecting a tool and
 * seeing its mark after a reload, and the permission request before a call. It then covers the
 * detail screen and its call intent, and the tool's row among the collected ones. A second test
 * shows that a tool without a phone number asks for nothing. Rows are read from fresh adapter
 * views, dialogs through ShadowDialog's latest one, started screens through the starting
 * activity's shadow, and collections on the fake server's rows.
 */
package com.melbebex.wyy_ov.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.communitylife.ConvenienttooActivity;
import com.melbebex.wyy_ov.ui.communitylife.ConvenienttooInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** D4: convenience tools by kind, collecting one, its details and call, the collected tools. */
public class CommunityToolsTest extends CommunityTestBase {

    @Test
    public void toolsByKindCollectDetailsCallAndCollected() throws Exception {
        ConvenienttooActivity tools = Robolectric.buildActivity(ConvenienttooActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.listView);
        // Four rows in all, while one kind with two tools gives three, so the counts include one
        // row ahead of the tools.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("快修开锁", rowText(list, 2, R.id.BMGJ_LXR));

        // The first kind lists its two tools in their order.
        tools.findViewById(R.id.radioButton1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("安心家政", rowText(list, 1, R.id.BMGJ_LXR));
        assertEquals("小蜜蜂保洁", rowText(list, 2, R.id.BMGJ_LXR));

        // Collecting the second: the server keeps it, and the list shows it so when loaded again.
        list.getAdapter().getView(2, null, list).findViewById(R.id.collect_tel).performClick();
        // The click reaches the server asynchronously, so the test waits for the row to appear.
        waitFor(() -> stored("collections", "WDSC_MKID", "B3") != null);
        assertEquals("K1", stored("collections", "WDSC_MKID", "B3").get("WDSC_KHWJ").getAsString());
        // Switching to the all-kinds button and back makes the list load again, so the marks come
        // from the server rather than from the click.
        tools.findViewById(R.id.radioButton).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);
        tools.findViewById(R.id.radioButton1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Only the collected tool shows the collected picture; its neighbour at row 1 shows the
        // uncollected one.
        assertEquals(Boolean.TRUE, isCollected(list, 2));
        assertEquals(Boolean.FALSE, isCollected(list, 1));

        // Calling from the list asks for the phone permission: a dismissed request calls no one, a granted one offers the call.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Tapping the phone icon asks for the permission first, since none has been granted yet.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tel).performClick();
        assertEquals(123, shadowOf(tools).getLastRequestedPermission().requestCode);
        // Empty arrays stand for a request the user dismissed: no dialog follows, so the latest
        // dialog is still the one from before.
        tools.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertSame(shown, ShadowDialog.getLatestDialog());
        // A grant for CALL_PHONE makes the screen offer the call in an alert titled with the
        // number.
        tools.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("13600000003", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Its details, and calling it.
        list.getAdapter().getView(2, null, list).findViewById(R.id.cardView).performClick();
        // The details screen is built from the intent the list started, so it receives the same
        // tool.
        ConvenienttooInfoActivity info = Robolectric.buildActivity(ConvenienttooInfoActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        assertEquals("小蜜蜂保洁", ((TextView) info.findViewById(R.id.BMGJ_BT)).getText().toString());
        assertEquals("钱经理", ((TextView) info.findViewById(R.id.BMGJ_LXR)).getText().toString());
        assertEquals("13600000003", ((TextView) info.findViewById(R.id.BMGJ_LXDH)).getText().toString());
        ((View) info.findViewById(R.id.BMGJ_LXDH).getParent()).performClick();
        // Denied once; then the permission is granted on the application, so the next tap goes
        // straight to the dialog without asking again.
        info.onRequestPermissionsResult(123, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((View) info.findViewById(R.id.BMGJ_LXDH).getParent()).performClick();
        AlertDialog dialing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("13600000003", shadowOf(dialing).getTitle().toString());
        // The dialog's button labels are blank in this build (so it hides them); its call button is pressed as it is.
        dialing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work runs on the main looper; idling it lets the call start before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call's data string is the bare number.
        assertEquals("13600000003", call.getDataString());

        // Among the collected tools; cancelling it there takes it off.
        ListView collected = CommunityFleaMarketTest.collectedTab(1);
        // The collected tools list holds B3 and nothing else.
        waitFor(() -> collected.getAdapter().getCount() == 1);
        assertEquals("小蜜蜂保洁", rowText(collected, 0, R.id.BMGJ_LXR));
        // Cancelling from the collected list takes the row off the list and off the server.
        collected.getAdapter().getView(0, null, collected).findViewById(R.id.collect_tel).performClick();
        waitFor(() -> collected.getAdapter().getCount() == 0);
        assertNull(stored("collections", "WDSC_MKID", "B3"));
    }

    @Test
    public void aToolWithoutAPhoneNumberCallsNoOne() throws Exception {
        // Drops B3's phone field on the server before the screen loads it.
        server.row("tools", "BMGJ_ZJ", "B3").remove("BMGJ_LXDH");
        ConvenienttooActivity tools = Robolectric.buildActivity(ConvenienttooActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // With no kind chosen B3 sits at row 3.
        assertEquals("小蜜蜂保洁", rowText(list, 3, R.id.BMGJ_LXR));
        list.getAdapter().getView(3, null, list).findViewById(R.id.cardView).performClick();
        ConvenienttooInfoActivity info = Robolectric.buildActivity(ConvenienttooInfoActivity.class,
                shadowOf(tools).getNextStartedActivity()).setup().get();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        ((View) info.findViewById(R.id.BMGJ_LXDH).getParent()).performClick();
        // No permission was asked for and no dialog opened: the missing number stops the tap
        // before both.
        assertNull(shadowOf(info).getLastRequestedPermission());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** Whether the tool at position shows as collected (its collect mark's picture). */
    private static Boolean isCollected(ListView list, int position) {
        // The mark is read from the view's background, not from an image source, on a fresh row
        // for that position.
        View mark = list.getAdapter().getView(position, null, list).findViewById(R.id.imageView_collect_tel);
        int picture = shadowOf(mark.getBackground()).getCreatedFromResId();
        // Any picture other than the two marks gives null, so assertEquals fails instead of
        // reading it as not collected.
        return picture == R.drawable.collect_succeed ? Boolean.TRUE : picture == R.drawable.collect_abolish ? Boolean.FALSE : null;
    }
}
