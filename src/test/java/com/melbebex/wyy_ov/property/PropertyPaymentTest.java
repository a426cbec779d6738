/*
 * Covers fee payment: the fee query screen for the signed-in room, paying its arrears through
 * WeChat, paying an amount in advance, a room with nothing owed, and the payment records with one
 * record's fee lines. openFeeQuery builds FeeQueryActivity the way HomeFragment does, from the
 * roomInfo preference turned into a RoomInfoBean, and waits for three fee rows. Orders in the
 * server's payorders table are counted before each payment, so the test can check that exactly one
 * order was added and read it as the last row. The payment result is checked by building
 * WXPayEntryActivity from the intent the paying screen started.
 */
package com.melbebex.wyy_ov.property;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.AppTestBase;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.communitycenter.PaythefeesActivity;
import com.melbebex.wyy_ov.ui.communitycenter.PaythefeesInfoActivity;
import com.melbebex.wyy_ov.ui.property.CostPayActivity;
import com.melbebex.wyy_ov.ui.property.FeeQueryActivity;
import com.melbebex.wyy_ov.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3 fee query and WeChat payment, B4 payment in advance, B5 payment records and their details. */
public class PropertyPaymentTest extends AppTestBase {

    /** FeeQueryActivity as HomeFragment opens it, with the signed-in room. */
    static FeeQueryActivity openFeeQuery() throws Exception {
        // The room comes from the same roomInfo preference the other tests rewrite, so this opens
        // the signed-in room R101.
        RoomInfoBean room = JsonUtils.fromJson(PrefsUtils.getString(RuntimeEnvironment.getApplication(), "roomInfo", ""), RoomInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeQueryActivity.class).putExtra("RoomInfoBean", room);
        FeeQueryActivity fees = Robolectric.buildActivity(FeeQueryActivity.class, intent).setup().get();
        ListView list = fees.findViewById(R.id.listView);
        // Callers rely on the three fee rows of the seeded room already being loaded.
        waitFor(() -> list.getAdapter().getCount() == 3);
        return fees;
    }

    private static int orders() {
        return server.table("payorders").size();
    }

    private static JsonObject lastOrder() {
        JsonArray orders = server.table("payorders");
        // Reads the last row, so it needs at least one order; on an empty table get(-1) throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void theRoomsUnpaidFeesArePaidByWeChatWhichAnswersUnpaid() throws Exception {
        FeeQueryActivity fees = openFeeQuery();
        ListView list = fees.findViewById(R.id.listView);
        assertEquals("阳光花园101", ((TextView) fees.findViewById(R.id.address)).getText().toString());
        // Row 0 adds arrears of 120.50 and a late fee of 3.00 to give 123.50; the screen total of
        // 262.00 is also the amount the order must carry.
        assertTrue(Views.row(list, 0).toString(), Views.row(list, 0).containsAll(java.util.Arrays.asList("2026-10", "物业管理费", "欠费：120.50", "滞纳金：3.00", "合计：123.50")));
        assertTrue(((TextView) fees.findViewById(R.id.total)).getText().toString().contains("262.00"));

        int before = orders();
        Views.tap(fees, "微信缴费");
        Intent[] wechat = new Intent[1];
        // The WeChat intent is polled for, and only afterwards is exactly one new order expected.
        waitFor(() -> (wechat[0] = shadowOf(fees).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wechat[0].getComponent().getClassName());
        assertEquals(before + 1, orders());
        assertEquals(262.0, lastOrder().get("Amount").getAsDouble(), 0.001);
        // The prepay id stored with the server's order must be the one handed to the WeChat
        // screen.
        assertEquals(lastOrder().get("prepay_id").getAsString(), wechat[0].getStringExtra("_wxapi_payresp_prepayid"));

        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, wechat[0]).setup().get();
        // The result screen reports the payment as unfinished and hides the tip view.
        assertEquals("支付未完成", ((TextView) result.findViewById(R.id.result_tv)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.tip).getVisibility());
        // The fee screen finishes once it has handed off to WeChat.
        assertTrue(fees.isFinishing());
    }

    @Test
    public void anAdvancePaymentMakesAnOrderThatThePaymentServiceLeavesUnpaid() throws Exception {
        FeeQueryActivity fees = openFeeQuery();
        Views.tap(fees, "预缴费用");
        Intent opened = shadowOf(fees).getNextStartedActivity();
        CostPayActivity pay = Robolectric.buildActivity(CostPayActivity.class, opened).setup().get();
        assertEquals("阳光花园101", ((TextView) pay.findViewById(R.id.address)).getText().toString());

        // A click with no amount entered must not bring up the method dialog.
        pay.findViewById(R.id.pay_button).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) pay.findViewById(R.id.amount)).setText("100.567");
        assertEquals("100.56", ((EditText) pay.findViewById(R.id.amount)).getText().toString());
        pay.findViewById(R.id.pay_button).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        int before = orders();
        // Item 1 of the method dialog is the choice that leads to the Advance order and
        // WXPayEntryActivity checked below.
        shadowOf(choice).clickOnItem(1);
        Intent[] answer = new Intent[1];
        waitFor(() -> (answer[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(before + 1, orders());
        assertEquals("Advance", lastOrder().get("Kind").getAsString());
        assertEquals(100.56, lastOrder().get("Amount").getAsDouble(), 0.001);
        assertEquals("FKR101", lastOrder().get("FKGXWJ").getAsString());

        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // The started intent carries pay_result 6001, which the result screen shows as unfinished.
        assertEquals(6001, answer[0].getIntExtra("pay_result", 0));
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).setup().get();
        assertEquals("支付未完成", ((TextView) result.findViewById(R.id.result_tv)).getText().toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aRoomWithoutUnpaidFeesIsToldSoAndPaysNothing() throws Exception {
        // R102 is not the signed-in room, so its bean is built with Gson straight from the server
        // row.
        RoomInfoBean room = new com.google.gson.Gson().fromJson(server.row("rooms", "WYFJDA_ZJ", "R102"), RoomInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeQueryActivity.class).putExtra("RoomInfoBean", room);
        FeeQueryActivity fees = Robolectric.buildActivity(FeeQueryActivity.class, intent).setup().get();
        // The no-arrears toast appears while the screen loads; the reset clears it so the next
        // check sees only the toast from the tap.
        waitFor(() -> "暂无欠费".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) fees.findViewById(R.id.total)).getText().toString().contains("0.00"));
        org.robolectric.shadows.ShadowToast.reset();
        int before = orders();
        Views.tap(fees, "微信缴费");
        assertEquals("暂无欠费", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A waitFor on a condition that already holds, placed before the checks that nothing was
        // started and no order was written.
        waitFor(() -> true);
        assertNull(shadowOf(fees).getNextStartedActivity());
        assertEquals(before, orders());
    }

    @Test
    public void paymentRecordsListTheRoomsPaymentsNewestFirstAndOneShowsItsFeeLines() throws Exception {
        // Built with no intent; it lists the payments of the signed-in room.
        PaythefeesActivity records = Robolectric.buildActivity(PaythefeesActivity.class).setup().get();
        ListView list = records.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 0 holds the later voucher and row 1 the older payment, which checks the newest-first
        // order.
        assertTrue(Views.row(list, 0).contains("凭证号：SK20260920001"));
        assertTrue(Views.row(list, 1).contains("2026-08-18 09:00:00"));

        // Clicking row 1 opens that record's details: its voucher number, a cash payment type, and
        // three lines, with the fee names in rows 1 and 2.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(records).getNextStartedActivity();
        PaythefeesInfoActivity info = Robolectric.buildActivity(PaythefeesInfoActivity.class, opened).setup().get();
        ListView lines = info.findViewById(R.id.listView);
        assertEquals("SK20260818003", ((TextView) info.findViewById(R.id.WYPZ_SKBH)).getText().toString());
        assertEquals("现金", ((TextView) info.findViewById(R.id.WYPZ_SKLX)).getText().toString());
        waitFor(() -> lines.getAdapter().getCount() == 3);
        assertTrue(Views.row(lines, 1).contains("物业管理费"));
        assertTrue(Views.row(lines, 2).contains("公摊水费"));
        assertTrue(Views.row(lines, 2).contains("2026-08-01 00:00:00"));
    }
}
