/*
 * Builds order rows straight from MyOrderAdapter over a bare ListView, one bean for each state
 * code 1, 2, 6 and 7, and reads which of the row's two buttons are visible. The same two button
 * views carry different actions depending on the state. The last step points a bean at a seeded
 * server order and checks that the refusal is shown.
 */
package com.melbebex.wyy_ov.shop;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** An order's state decides what it offers: cancel and pay while unpaid, comment and delete when done, delete when cancelled. */
public class ShopOrderStatesTest extends ShopTestBase {

    @Test
    public void eachStateOffersItsOwnActionsAndOthersAreRefused() throws Exception {
        List<MyOrderBean> orders = new Gson().fromJson(
                "[{ID:91,OrderState:1,TotalPrice:'1',OrderDetail:[]},{ID:92,OrderState:2,TotalPrice:'1',OrderDetail:[]},"
                        + "{ID:93,OrderState:6,TotalPrice:'1',OrderDetail:[]},{ID:94,OrderState:7,TotalPrice:'1',OrderDetail:[]}]",
                new TypeToken<List<MyOrderBean>>() {}.getType());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new MyOrderAdapter(RuntimeEnvironment.getApplication(), orders, new Handler(Looper.getMainLooper())));
        // With a state given, actions only checks that the row shows that label.
        assertEquals("|待付款|", actions(row(list, 0), "|待付款|"));
        assertEquals("取消订单|付款|", actions(row(list, 0), null));
        // State 2 offers no action at all.
        assertEquals("", actions(row(list, 1), null));
        assertEquals("删除订单|评论订单|", actions(row(list, 2), null));
        assertEquals("删除订单|", actions(row(list, 3), null));

        // The seeded order 2 awaits delivery: cancelled from a screen whose state is out of date, the refusal is told.
        orders.get(0).setID(2);
        View stale = row(list, 0);
        withText(stale, "取消订单").performClick();
        waitFor(() -> "保存失败，信息未做修改 !".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the stored state at 2.
        assertEquals(2, server.row("orders", "ID", "2").get("OrderState").getAsInt());
    }

    /** The visible buttons' texts of an order row (or whether it shows the expected state). */
    private static String actions(View row, String state) {
        if (state != null) {
            // On a miss, the whole row text is returned, so the assertion message shows what the
            // row held.
            return shown(row).contains(state) ? state : shown(row);
        }
        StringBuilder texts = new StringBuilder();
        // Both buttons are read in this order, so the delete button's text always comes first.
        for (int id : new int[]{R.id.bt_del_order, R.id.bt_discuss}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                texts.append(((android.widget.TextView) row.findViewById(id)).getText()).append('|');
            }
        }
        return texts.toString();
    }
}
