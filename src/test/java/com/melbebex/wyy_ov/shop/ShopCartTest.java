/*
 * Drives the cart screen and the order screen it opens against the test server, and checks
 * per-store sums, deleting a line, the tick rules and submitting an order. Every test starts from
 * the cart that fillTheCart seeds for owner K1 and opens it through openCart. Results are read
 * both from the views and from the server's stored rows. Two tests pass a row view back into the
 * adapter for another position, the way a scrolling list reuses views, to check that ticks and
 * counts follow the data and not the view.
 */
package com.melbebex.wyy_ov.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.onlishop.MyCartActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyCartOrderActivity;
import com.melbebex.wyy_ov.ui.onlishop.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6: the cart by store with its sums, deleting a line, ordering the ticked lines; and the rules of its ticks. */
public class ShopCartTest extends ShopTestBase {

    /** The owner's cart holds 2 apples (12.5) and a banana (6.8) of 鲜果坊 and a rice (39) of 好邻居超市. */
    @Before
    public void fillTheCart() {
        // The old cart lines are removed while holding the server's monitor, the same lock these
        // tests take whenever they change stored rows directly, so each test begins with exactly
        // the two posts below.
        synchronized (server) {
            stored("cart", "CustomerID", "K1").forEach(line -> server.table("cart").remove(line));
        }
        // One post per store, so the cart later shows exactly two store rows; this one holds count
        // 2 of goods 101 and count 1 of goods 102.
        server.post("/AddShoppingCart", "{CustomerID:'K1',StoreID:1,ShoppingCartDetail:[{StoreID:1,GoodsID:101,Count:2},{StoreID:1,GoodsID:102,Count:1}]}");
        server.post("/AddShoppingCart", "{CustomerID:'K1',StoreID:2,ShoppingCartDetail:[{StoreID:2,GoodsID:202,Count:1}]}");
    }

    /**
     * Returns only once both store rows are listed, because the cart fills its list after a server
     * answer and an earlier read would find it empty.
     */
    private static MyCartActivity openCart() throws Exception {
        MyCartActivity cart = open(MyCartActivity.class);
        waitFor(() -> count(cart.cartListView) == 2);
        return cart;
    }

    /** The "all" box beside the sum (each store row has its own). */
    private static CheckBox selectAll(MyCartActivity cart) {
        // Found through the pay button's parent because every store row also carries a cb_all, so
        // a lookup from the activity could reach a store row's box instead.
        return ((View) cart.findViewById(R.id.bt_pay).getParent()).findViewById(R.id.cb_all);
    }

    /** The goods lines of the store row. */
    private static ListView goodsOf(View storeRow) {
        return storeRow.findViewById(R.id.lv_cartDetail);
    }

    @Test
    public void cartListsByStoreDeletesALineAndOrdersTheTickedLines() throws Exception {
        MyCartActivity cart = openCart();
        View fruit = row(cart.cartListView, 0);
        assertTrue(shown(fruit).contains("|鲜果坊 |"));
        // Builds a fresh row with no reused view; its count 3 is the fruit store's items, 2 apples
        // plus 1 banana.
        assertEquals("3", cart.cartListView.getAdapter().getView(0, null, cart.cartListView).<TextView>findViewById(R.id.tv_count).getText().toString());
        // Store total 2 x 12.5 + 6.8 = 31.80, shown with the currency suffix.
        assertEquals("31.80元", fruit.<TextView>findViewById(R.id.tv_total).getText().toString());
        // The apples line alone is 2 x 12.5 = 25.00.
        assertEquals("25.00元", row(goodsOf(fruit), 0).<TextView>findViewById(R.id.tv_total).getText().toString());

        // Long press on the banana, and yes to deleting it.
        row(goodsOf(fruit), 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "是").performClick();
        waitFor(() -> "删除 成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete has to reach the server, not just the view: no stored cart line for goods 102
        // is left.
        assertTrue(stored("cart", "GoodsID", "102").isEmpty());
        // The row is read again because the list is rebuilt after the delete, and only the apples
        // line remains in it.
        View fruitNow = row(cart.cartListView, 0);
        assertEquals(1, count(goodsOf(fruitNow)));

        // Ticks only the fruit store's own box, so the sum is the remaining apples, 25.00, shown
        // without the suffix that row totals carry.
        fruitNow.<CheckBox>findViewById(R.id.cb_all).performClick();
        waitFor(() -> "25.00".equals(cart.<TextView>findViewById(R.id.tv_payment_amount).getText().toString()));
        cart.findViewById(R.id.bt_pay).performClick();
        // next(cart) is the intent the pay button started, and it is opened as the order screen.
        MyCartOrderActivity order = open(MyCartOrderActivity.class, next(cart));
        assertEquals("25.00元", order.<TextView>findViewById(R.id.tv_allTotal).getText().toString());
        // Address and phone are already filled in before the user edits anything.
        assertEquals("阳光花园101", order.<TextView>findViewById(R.id.tv_address).getText().toString());
        assertEquals("13800000001", order.<TextView>findViewById(R.id.tv_tel).getText().toString());

        // Tapping the phone opens an edit dialog; the new number replaces the shown one only after
        // the confirm button is pressed.
        order.findViewById(R.id.tv_tel).performClick();
        Dialog telDialog = ShadowDialog.getLatestDialog();
        telDialog.<EditText>findViewById(R.id.edit_tel).setText("13900000009");
        withText(telDialog.getWindow().getDecorView(), "是").performClick();
        assertEquals("13900000009", order.<TextView>findViewById(R.id.tv_tel).getText().toString());

        // Counted before submitting so the wait below can tell that exactly one order was added.
        int before = stored("orders", "CustomerID", "K1").size();
        withText(order.getWindow().getDecorView(), "提交订单").performClick();
        // Submitting is finished only when both hold: a new stored order exists, and the ordered
        // apples line is gone from the cart.
        waitFor(() -> stored("orders", "CustomerID", "K1").size() == before + 1 && stored("cart", "GoodsID", "101").isEmpty());
        List<JsonObject> orders = stored("orders", "CustomerID", "K1");
        // The newest order is taken to be the last one in the stored list.
        JsonObject placed = orders.get(orders.size() - 1);
        assertEquals(1, placed.get("StoreID").getAsInt());
        assertEquals("25.00", placed.get("TotalPrice").getAsString());
        assertEquals("13900000009", placed.get("CustomerTel").getAsString());
        // A freshly placed order has OrderState 1, the unpaid state that ShopOrderStatesTest shows
        // with cancel and pay actions.
        assertEquals(1, placed.get("OrderState").getAsInt());
        // The rice line was never ticked, so it stays in the cart.
        assertEquals(1, stored("cart", "GoodsID", "202").size());
        // The pay screen is started only after the order is stored, and it carries the total 25.0
        // as a double.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = next(order);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(25.0, pay.getDoubleExtra("total", 0), 0.001);
    }

    @Test
    public void ticksDecideWhatIsSummedAndOrdered() throws Exception {
        MyCartActivity cart = openCart();
        TextView amount = cart.findViewById(R.id.tv_payment_amount);
        // With nothing ticked the sum reads 0.00 and the pay button is disabled.
        assertEquals("0.00", amount.getText().toString());
        assertFalse(cart.findViewById(R.id.bt_pay).isEnabled());

        // Ticking every line sums all: 2 x 12.5 + 6.8 + 39.
        selectAll(cart).performClick();
        assertEquals("70.80", amount.getText().toString());
        // Once lines are ticked, the pay button becomes enabled.
        assertTrue(cart.findViewById(R.id.bt_pay).isEnabled());

        // Unticking the banana leaves its store's box unticked and takes it out of the sum.
        View fruit = row(cart.cartListView, 0);
        row(goodsOf(fruit), 1).<CheckBox>findViewById(R.id.cb_select).performClick();
        // 70.80 - 6.80 = 64.00.
        waitFor(() -> "64.00".equals(amount.getText().toString()));
        // The fruit store's box drops because not all of its lines are ticked any more; the rice
        // store's box is unaffected.
        assertFalse(row(cart.cartListView, 0).<CheckBox>findViewById(R.id.cb_all).isChecked());
        assertTrue(row(cart.cartListView, 1).<CheckBox>findViewById(R.id.cb_all).isChecked());

        // Unticking all empties the sum and nothing can be ordered.
        selectAll(cart).performClick();
        // After unticking everything the text is empty rather than 0.00, while calculateTotal
        // still returns 0 and paying is disabled again.
        assertEquals("", amount.getText().toString());
        assertEquals(0, cart.calculateTotal(), 0);
        assertFalse(cart.findViewById(R.id.bt_pay).isEnabled());
    }

    @Test
    public void aStoreRowShownAgainForAnotherStoreKeepsTheFirstStoresTicks() throws Exception {
        MyCartActivity cart = openCart();
        View fruit = row(cart.cartListView, 0);
        fruit.<CheckBox>findViewById(R.id.cb_all).performClick();
        TextView amount = cart.findViewById(R.id.tv_payment_amount);
        waitFor(() -> "31.80".equals(amount.getText().toString()));

        // Scrolling, the list shows the rice store in the fruit store's row.
        View rice = cart.cartListView.getAdapter().getView(1, fruit, cart.cartListView);
        waitFor(() -> true);
        assertTrue(shown(rice).contains("|好邻居超市 |"));
        // The reused view shows the rice store's own unticked box, the sum stays the same, and a
        // freshly built row 0 still shows the fruit store ticked, so ticks belong to stores and
        // not to row views.
        assertFalse(rice.<CheckBox>findViewById(R.id.cb_all).isChecked());
        assertEquals("31.80", amount.getText().toString());
        assertTrue(row(cart.cartListView, 0).<CheckBox>findViewById(R.id.cb_all).isChecked());
    }

    @Test
    public void anOrderLineShownAgainForAnotherLineChangesThatLine() throws Exception {
        MyCartActivity cart = openCart();
        // Ticking all and paying carries all three cart lines over to the order screen.
        selectAll(cart).performClick();
        cart.findViewById(R.id.bt_pay).performClick();
        MyCartOrderActivity order = open(MyCartOrderActivity.class, next(cart));
        ListView lines = order.findViewById(R.id.list);
        assertEquals(3, count(lines));

        // Scrolling, the list shows the banana in the apples' row, and one more banana is added there.
        View banana = lines.getAdapter().getView(1, row(lines, 0), lines);
        assertEquals("海南香蕉", banana.<TextView>findViewById(R.id.tv_goods_name).getText().toString());
        banana.findViewById(R.id.bt_add).performClick();
        // Adding one banana to 70.80 gives 77.60; had the click gone to the apples instead, the
        // total would be 70.80 + 12.50 = 83.30. This screen puts a space before the suffix.
        waitFor(() -> "77.60 元".equals(order.<TextView>findViewById(R.id.tv_allTotal).getText().toString()));
        assertEquals("2", banana.<TextView>findViewById(R.id.tv_count).getText().toString());
        // The apples line, built fresh, still shows its own count of 2.
        assertEquals("2", row(lines, 0).<TextView>findViewById(R.id.tv_count).getText().toString());
    }

    @Test
    public void anOrderThatFailedToGoOutCanBeSubmittedAgain() throws Exception {
        MyCartActivity cart = openCart();
        row(cart.cartListView, 0).<CheckBox>findViewById(R.id.cb_all).performClick();
        waitFor(() -> "31.80".equals(cart.<TextView>findViewById(R.id.tv_payment_amount).getText().toString()));
        cart.findViewById(R.id.bt_pay).performClick();
        MyCartOrderActivity order = open(MyCartOrderActivity.class, next(cart));
        View submit = withText(order.getWindow().getDecorView(), "提交订单");

        // The first submit runs while the server is unreachable, and the button has to stay
        // enabled afterwards so the user can try again.
        withServerDown(() -> submit.performClick());
        assertTrue(submit.isEnabled());
        // Counted after the failed attempt, so the check below shows that the retry alone added
        // one order.
        int before = stored("orders", "CustomerID", "K1").size();
        submit.performClick();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(before + 1, stored("orders", "CustomerID", "K1").size());
        assertEquals(PayActivity.class.getName(), next(order).getComponent().getClassName());
    }
}
