/*
 * Checks three property request flows: answering a questionnaire once, viewing repair and
 * complaint progress with a call to the handler, and issuing a visitor pass shown as a QR code.
 * Each screen is built straight from its activity class. Results are checked on screen and in the
 * server's answers and visitors tables, which are counted before each action. texts flattens every
 * row of a ListView through Views.row so membership can be checked across a whole list. fill
 * writes all four visitor fields in one call, so each validation case starts from a complete form.
 */
package com.melbebex.wyy_ov.property;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.property.GenerateQRActivity;
import com.melbebex.wyy_ov.ui.property.ProgressItemActivity;
import com.melbebex.wyy_ov.ui.property.ProgressQueryActivity;
import com.melbebex.wyy_ov.ui.property.QuestionnaireInfoActivity;
import com.melbebex.wyy_ov.ui.property.RepairProgressFragment;
import com.melbebex.wyy_ov.ui.property.RepairRecordFragment;
import com.melbebex.wyy_ov.ui.property.VisitorManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6 questionnaire, B7 progress of repairs and complaints, B8 visitor pass. */
public class PropertyRequestsTest extends AppTestBase {

    /**
     * Returns only after the three options have loaded; both questionnaire checks need the list
     * filled.
     */
    private static QuestionnaireInfoActivity openQuestionnaire() throws Exception {
        QuestionnaireInfoActivity screen = Robolectric.buildActivity(QuestionnaireInfoActivity.class).setup().get();
        ListView options = screen.findViewById(R.id.listView);
        waitFor(() -> options.getAdapter().getCount() == 3);
        return screen;
    }

    @Test
    public void theQuestionnaireIsAnsweredWithAChoiceAndNotSentAgainOnceAnswered() throws Exception {
        QuestionnaireInfoActivity screen = openQuestionnaire();
        ListView options = screen.findViewById(R.id.listView);
        assertEquals("是否同意小区增设电动车充电桩", ((TextView) screen.findViewById(R.id.WJDC_BT)).getText().toString());
        assertTrue(Views.row(options, 0).containsAll(java.util.Arrays.asList("同意", "4")));
        int before = server.table("answers").size();

        // Submitting with no option chosen gives a toast and writes no answer.
        Views.tap(screen, "提交");
        assertEquals("请选择您的意见！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("answers").size());

        // Choosing row 2 and submitting stores an answer for questionnaire Q1 at index before.
        options.performItemClick(null, 2, 2);
        Views.tap(screen, "提交");
        waitFor(() -> "提交成功，谢谢您的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Q1", server.table("answers").get(before).getAsJsonObject().get("WJDC_ZJ").getAsString());

        // once the server holds the customer's answer, the questionnaire opens answered and nothing is sent
        server.table("answers").add(com.google.gson.JsonParser.parseString(
                "{\"WJDC_ZJ\":\"Q1\",\"DCXX_ZJ\":\"O3\",\"WYKHDA_ZJ\":\"K1\"}"));
        // The table now holds the test's own answer plus the seeded one, hence before + 2 at the
        // end. The reopened screen counts the seeded answer, and its second submit is refused
        // without writing anything.
        QuestionnaireInfoActivity again = openQuestionnaire();
        assertTrue(Views.row((ListView) again.findViewById(R.id.listView), 2).containsAll(java.util.Arrays.asList("无所谓", "1")));
        ((ListView) again.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Views.tap(again, "提交");
        assertEquals("您已经提交过了！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, server.table("answers").size());
    }

    @Test
    public void progressShowsRepairsAndComplaintsInTheirTabsAndOneRecordsStepsWithACallToTheHandler() throws Exception {
        ProgressQueryActivity screen = Robolectric.buildActivity(ProgressQueryActivity.class).setup().get();
        ListView repairs = null, complaints = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RepairRecordFragment) {
                repairs = fragment.getView().findViewById(R.id.listView);
            } else if (fragment instanceof RepairProgressFragment) {
                complaints = fragment.getView().findViewById(R.id.listView);
            }
        }
        // The lambdas below need effectively final locals, and the loop variables are reassigned,
        // so they are copied here.
        ListView repairList = repairs, complaintList = complaints;
        // Records are split by type: the repair text must not appear among complaints or the
        // complaint text among repairs, and the third text appears in neither list.
        waitFor(() -> repairList.getAdapter().getCount() > 0);
        assertTrue(texts(repairList).contains("厨房水管漏水"));
        assertFalse(texts(repairList).contains("楼道灯坏了很久没人修"));
        assertFalse(texts(repairList).contains("窗户关不上"));

        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> complaintList.getAdapter().getCount() > 0);
        assertTrue(texts(complaintList).contains("楼道灯坏了很久没人修"));
        assertFalse(texts(complaintList).contains("厨房水管漏水"));

        // Views.rowWith finds the row position by its text, so the test does not depend on the
        // order of the records.
        repairList.performItemClick(null, Views.rowWith(repairList, "厨房水管漏水"), 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        ProgressItemActivity item = Robolectric.buildActivity(ProgressItemActivity.class, opened).setup().get();
        assertEquals("赵师傅", ((TextView) item.findViewById(R.id.JDR)).getText().toString());
        assertEquals("2026-12-10 15:00:00", ((TextView) item.findViewById(R.id.date3)).getText().toString());
        // For this record, step layout3 is shown and layout4 is hidden.
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout3).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.layout4).getVisibility());

        // CALL_PHONE is granted before the tap, and the tap goes to the parent of the LXDH view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((View) item.findViewById(R.id.LXDH).getParent()).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] dialled = new Intent[1];
        waitFor(() -> (dialled[0] = shadowOf(item).getNextStartedActivity()) != null);
        Intent dial = dialled[0];
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The data string is the bare handler number, with no tel scheme.
        assertEquals("13900000009", dial.getDataString());
    }

    private static List<String> texts(ListView list) {
        List<String> texts = new java.util.ArrayList<>();
        // Collects the texts of all rows in adapter order; an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(Views.row(list, i));
        }
        return texts;
    }

    /**
     * Sets all four fields, empty ones included, so no value carries over from an earlier case.
     */
    private static void fill(VisitorManageActivity screen, String contacts, String tel, String date, String timer) {
        ((EditText) screen.findViewById(R.id.contacts)).setText(contacts);
        ((EditText) screen.findViewById(R.id.tel)).setText(tel);
        ((EditText) screen.findViewById(R.id.date)).setText(date);
        ((EditText) screen.findViewById(R.id.timer)).setText(timer);
    }

    @Test
    public void aVisitorPassIsIssuedByTheServerAndShownAsAQrCode() throws Exception {
        VisitorManageActivity screen = Robolectric.buildActivity(VisitorManageActivity.class).setup().get();
        int before = server.table("visitors").size();
        fill(screen, "王先生", "13912345678", "2026-12-20 10:00", "3");
        Views.tap(screen, "生成二维码");
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The new pass is read at index before and must carry the visitor, the count as a string
        // and the room link key FKR101.
        JsonObject pass = server.table("visitors").get(before).getAsJsonObject();
        assertEquals("王先生", pass.get("FKGL_LFR").getAsString());
        assertEquals("3", pass.get("FKGL_YXCS").getAsString());
        assertEquals("FKR101", pass.get("FKGL_WYFKGXWJ").getAsString());
        // The form screen finishes once the QR screen has been started.
        assertTrue(screen.isFinishing());

        // the pass code and the phone are both sent under "": the phone, put last, is what arrives
        GenerateQRActivity qr = Robolectric.buildActivity(GenerateQRActivity.class, opened[0]).setup().get();
        assertEquals("电话：13912345678", ((TextView) qr.findViewById(R.id.tel)).getText().toString());
        assertEquals("有效日期：2026-12-20", ((TextView) qr.findViewById(R.id.date)).getText().toString());
        // The QR image is read back into ARGB pixels and decoded with ZXing; per the comment
        // above, the decoded text is the phone number.
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("13912345678", read);
    }

    @Test
    public void theVisitorFormIsCheckedBeforeAnythingIsSent() throws Exception {
        VisitorManageActivity screen = Robolectric.buildActivity(VisitorManageActivity.class).setup().get();
        int before = server.table("visitors").size();
        // Each case breaks one field, and its fifth entry is the expected toast; the count case
        // uses 05, which is refused even though its value is above zero.
        String[][] cases = {
                {"", "13912345678", "2026-12-20 10:00", "3", "请输入联系人"},
                {"王先生", "12345", "2026-12-20 10:00", "3", "请输入正确的电话"},
                {"王先生", "13912345678", "", "3", "请输入有效期"},
                {"王先生", "13912345678", "2026-12-20 10:00", "05", "请输入( >0 )的有效的次数"}};
        for (String[] value : cases) {
            fill(screen, value[0], value[1], value[2], value[3]);
            Views.tap(screen, "生成二维码");
            assertEquals(value[4], ShadowToast.getTextOfLatestToast());
        }
        // After all cases, a waitFor that already holds, then checks that nothing was started and
        // no pass was written.
        waitFor(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(before, server.table("visitors").size());
    }
}
