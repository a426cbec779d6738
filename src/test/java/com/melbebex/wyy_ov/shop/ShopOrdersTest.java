/*
 * Covers buying one product straight away with each payment choice, filtering my orders by state
 * to cancel an order and then delete it, and commenting on a finished order so the comment appears
 * under the store. placeOrder posts an order the way the order screens do and returns the live
 * stored row, which later assertions read after the screens have changed it. chooseState reaches
 * the state filter through MyOrderActivity's private popupWindow field. Orders are picked out in
 * lists by their store name and time together.
 */
package com.melbebex.wyy_ov.shop;

import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.onlishop.CommentsActivity;
import com.melbebex.wyy_ov.ui.onlishop.GoodsDetailActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderDetailsActivity;
import com.melbebex.wyy_ov.ui.onlishop.PayActivity;
import com.melbebex.wyy_ov.ui.onlishop.SubmitCommentsActivity;
import com.melbebex.wyy_ov.ui.onlishop.SubmitOrderActivity;
import com.melbebex.wyy_ov.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7, C8, C9: ordering one product and paying, my orders by state, cancelling and deleting, commenting after an order. */
public class ShopOrdersTest extends ShopTestBase {

    /** Places an unpaid order of one product for the signed-in owner, as the order screens send it; its stored row. */
    private static JsonObject placeOrder(int storeId, int goodsId, String name, double price) {
        // One item with one detail line of count 1; UserID carries the store id and OrderPeopleID
        // carries the owner.
        String answer = server.post("/SubmitOrder", "{items:[{Address:'阳光花园101',Tel:'13800000001',Contact:'张三',OrderPeopleID:'K1',UserID:'"
                + storeId + "',orderdetail:[{GoodsID:'" + goodsId + "',Count:1,Price:" + price + ",GoodsName:'" + name + "',Type:0}]}]}");
        // The answer is an array of placed orders, and the first one's ID finds the stored row.
        String id = com.google.gson.JsonParser.parseString(answer).getAsJsonArray().get(0).getAsJsonObject().get("ID").getAsString();
        // The returned object is the server's own row: the cancel test later reads its OrderState
        // as 7 without fetching it again.
        return server.row("orders", "ID", id);
    }

    private static void chooseState(MyOrderActivity orders, int state) throws Exception {
        shadowOf(orders).clickMenuItem(R.id.menu_more);
        // The state list is held only in a private popupWindow field, so reflection is used to
        // reach it.
        Field field = MyOrderActivity.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ListView states = ((ListPopupWindow) field.get(orders)).getListView();
        // The same index is passed as the item position and as its id.
        states.performItemClick(states.getChildAt(state), state, state);
    }

    @Test
    public void orderingAProductAtOncePaysByCashAndTheOnlineWaysStayUnpaid() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("storeId", "1").putExtra("goodsId", "101").putExtra("goodsName", "红富士苹果").putExtra("price", "12.5");
        GoodsDetailActivity product = open(GoodsDetailActivity.class, start);
        waitFor(() -> "鲜果坊".equals(product.<TextView>findViewById(R.id.store_name).getText().toString()));
        // The buy-now button opens the order screen for this one product.
        product.findViewById(R.id.qianggou).performClick();
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, next(product));
        // One press raises the count from 1 to 2, so the total is 2 x 12.5 = 25.00, and the stored
        // detail line records Count 2.
        submit.findViewById(R.id.bt_add).performClick();
        assertEquals("25.00元", submit.<TextView>findViewById(R.id.tv_allTotal).getText().toString());
        withText(submit.getWindow().getDecorView(), "提交订单").performClick();
        waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent payIntent = next(submit);
        assertEquals(25.0, payIntent.getDoubleExtra("total", 0), 0.001);
        // The pay intent carries the submitted orders as JSON, and the first one's ID links to the
        // stored row.
        String orderId = com.google.gson.JsonParser.parseString(payIntent.getStringExtra("SubmitOrderBeans"))
                .getAsJsonArray().get(0).getAsJsonObject().get("ID").getAsString();
        assertEquals("2", server.row("orders", "ID", orderId).getAsJsonArray("OrderDetail").get(0).getAsJsonObject().get("Count").getAsString());

        // Alipay's stand-in answers "not paid": the result screen says so and the order still awaits payment.
        PayActivity alipay = open(PayActivity.class, payIntent);
        assertEquals("25.00元", alipay.<TextView>findViewById(R.id.tv_total).getText().toString());
        // Each payment way is a radio button that is checked directly before pressing pay.
        alipay.<RadioButton>findViewById(R.id.cb_alipay).setChecked(true);
        alipay.findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        Intent alipayResult = next(alipay);
        // The Alipay path passes this result code on to WXPayEntryActivity, which shows the
        // not-completed text.
        assertEquals(6001, alipayResult.getIntExtra("pay_result", 0));
        assertEquals("支付未完成", open(WXPayEntryActivity.class, alipayResult).<TextView>findViewById(R.id.result_tv).getText().toString());
        // An unfinished online payment leaves the order in state 1.
        assertEquals(1, server.row("orders", "ID", orderId).get("OrderState").getAsInt());

        // So does WeChat's, which answers through WXPayEntryActivity.
        PayActivity wechat = open(PayActivity.class, payIntent);
        wechat.<RadioButton>findViewById(R.id.cb_weixinpay).setChecked(true);
        wechat.findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(wechat).peekNextStartedActivity() != null);
        WXPayEntryActivity wechatResult = open(WXPayEntryActivity.class, next(wechat));
        assertEquals("支付未完成", wechatResult.<TextView>findViewById(R.id.result_tv).getText().toString());
        assertEquals(1, server.row("orders", "ID", orderId).get("OrderState").getAsInt());

        // Cash on delivery places the order.
        PayActivity cash = open(PayActivity.class, payIntent);
        cash.<RadioButton>findViewById(R.id.cb_pay).setChecked(true);
        cash.findViewById(R.id.pay_button).performClick();
        waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
        Intent cashResult = next(cash);
        assertEquals("支付成功", open(WXPayEntryActivity.class, cashResult).<TextView>findViewById(R.id.result_tv).getText().toString());
        // Cash on delivery moves the order to state 2 and records PaymentWay 2.
        assertEquals(2, server.row("orders", "ID", orderId).get("OrderState").getAsInt());
        assertEquals(2, server.row("orders", "ID", orderId).get("PaymentWay").getAsInt());
    }

    @Test
    public void myOrdersByStateCancelAnUnpaidOrderAndDeleteACancelledOne() throws Exception {
        JsonObject placed = placeOrder(2, 202, "大米", 39.0);
        String number = placed.get("OrderNumber").getAsString();
        // The store name together with the order's time picks out this order's row among the
        // seeded ones.
        String[] shown = {"好邻居超市 |", placed.get("Time").getAsString()};
        MyOrderActivity orders = open(MyOrderActivity.class);
        waitFor(() -> find(orders.listView, shown) >= 0);

        chooseState(orders, 1);
        // Waits until the filter has taken effect: no completed order is listed any more, yet this
        // order is.
        waitFor(() -> find(orders.listView, "已完成") < 0 && find(orders.listView, shown) >= 0);
        View unpaid = row(orders.listView, find(orders.listView, shown));
        assertTrue(shown(unpaid).contains("好邻居超市 |待付款|"));
        assertTrue(shown(unpaid).contains("|39.00元|取消订单|付款|"));
        withText(unpaid, "取消订单").performClick();
        // The cancelled order leaves the unpaid list, and its stored row now has state 7.
        waitFor(() -> find(orders.listView, shown) < 0);
        assertEquals(7, placed.get("OrderState").getAsInt());

        chooseState(orders, 7);
        waitFor(() -> find(orders.listView, shown) >= 0 && find(orders.listView, "待付款") < 0);
        View cancelled = row(orders.listView, find(orders.listView, shown));
        assertTrue(shown(cancelled).contains("|已取消|"));
        ListView details = cancelled.findViewById(R.id.lv_order_details);
        // Tapping one of the order's goods lines opens its details screen.
        details.performItemClick(row(details, 0), 0, 0);
        MyOrderDetailsActivity detail = open(MyOrderDetailsActivity.class, next(orders));
        assertEquals(number, detail.<TextView>findViewById(R.id.tv_ordrNumber).getText().toString());
        assertEquals("阳光花园101", detail.<TextView>findViewById(R.id.tv_address).getText().toString());
        // Deleting from the details screen closes it with result code 1234 and removes the stored
        // order.
        detail.findViewById(R.id.bt_cancel).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1234, shadowOf(detail).getResultCode());
        assertNull(server.row("orders", "OrderNumber", number));
    }

    @Test
    public void storeCommentsListAndACommentAfterACompletedOrderJoinsThem() throws Exception {
        Intent comments = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("ID", 3);
        CommentsActivity before = open(CommentsActivity.class, comments);
        // Store 3 starts with no comments, and the screen reports this in a toast.
        waitFor(() -> "暂无评论信息".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject placed = placeOrder(3, 301, "宫保鸡丁", 28.0);
        // Marks the order finished, state 6, directly on the stored row under the server's lock,
        // so that the row offers a comment action.
        synchronized (server) {
            placed.addProperty("OrderState", 6);
        }
        MyOrderActivity orders = open(MyOrderActivity.class);
        String[] shown = {"川味小厨 |", placed.get("Time").getAsString()};
        waitFor(() -> find(orders.listView, shown) >= 0);
        View done = row(orders.listView, find(orders.listView, shown));
        assertTrue(shown(done).contains("|已完成|"));
        withText(done, "评论订单").performClick();
        SubmitCommentsActivity submit = open(SubmitCommentsActivity.class, next(orders));
        // The surrounding spaces are dropped: the listed comment later shows only the words.
        submit.<EditText>findViewById(R.id.ed_content).setText("  味道正宗  ");
        withText(submit.getWindow().getDecorView(), "提交评论").performClick();
        waitFor(submit::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // A new comments screen is opened so the list loads again, while the first screen stays
        // open.
        CommentsActivity after = open(CommentsActivity.class, comments);
        ListView list = after.findViewById(R.id.listView);
        waitFor(() -> count(list) == 1);
        assertTrue(shown(row(list, 0)).contains("张三|"));
        assertTrue(shown(row(list, 0)).contains("|味道正宗|"));
        assertFalse(before.isFinishing());
    }

    @Test
    public void aStoresCommentsShowNewestFirstWithTheirPictures() throws Exception {
        CommentsActivity screen = open(CommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("ID", 1));
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> count(list) == 2);
        // The later comment is listed first, so comments appear newest first.
        assertTrue(shown(row(list, 0)).startsWith("匿名用户|2024-04-02 09:30:00|价格实惠|"));
        View withPicture = row(list, 1);
        assertTrue(shown(withPicture).startsWith("李四|2024-04-01 09:30:00|水果新鲜，送货快|"));
        // Tapping a picture passes the comment's picture list on to the zoom screen.
        withPicture.findViewById(R.id.img1).performClick();
        Intent zoom = next(screen);
        assertEquals("/Upload/notice1.png", zoom.getStringArrayListExtra("img").get(0));
    }

    @Test
    public void aStoresCommentsAskAgainForAPageThatFailedToLoad() throws Exception {
        // Eleven comments for store 2, numbered 1 to 11 in the order they are posted.
        for (int i = 1; i <= 11; i++) {
            server.post("/EvaluationSubmit", "{UserID:'2',Content:'第" + i + "条',EvaluationPeople:'张三',EvaluationPeopleID:'K1'}");
        }
        CommentsActivity screen = open(CommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("ID", 2));
        ListView list = screen.findViewById(R.id.listView);
        // The first page holds 10 of them.
        waitFor(() -> count(list) == 10);

        dragUpWhileServerIsDownThenAgain(list, screen.findViewById(R.id.refreshLayout));
        // Waits until the eleventh arrives or the screen reports that there are no more.
        waitFor(() -> listed(list) > 10 || "暂无更多评论信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, listed(list));
        // With newest first, the first comment posted, number 1, is last at index 10.
        assertTrue(shown(row(list, 10)).contains("|第1条|"));
    }
}
