/*
 * Walks from the mall screen into the group-buy and promotion lists and filters them through a
 * popup category menu with a left list of categories and a right list of each category's types.
 * chooseType and chooseCategories open that menu and tap its rows through tapRow. The tests then
 * wait on the offer list's row count and on the row that find locates by its text. Some tests cut
 * the server off partway through, to check that a failed page is asked for again and that a failed
 * category load empties the list.
 */
package com.melbebex.wyy_ov.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.onlishop.GroupBuyActivity;
import com.melbebex.wyy_ov.ui.onlishop.GroupBuyDetailsActivity;
import com.melbebex.wyy_ov.ui.onlishop.OnlineShopActivity;
import com.melbebex.wyy_ov.ui.onlishop.PromotionActivity;
import com.melbebex.wyy_ov.ui.onlishop.PromotionDetailsActivity;
import com.melbebex.wyy_ov.ui.onlishop.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C10, C11: group buying and promotions, listed by the category chosen, and one offer's details. */
public class ShopOffersTest extends ShopTestBase {

    /** Chooses the category at left, then its type at right, in the screen's category menu. */
    private static void chooseType(Activity screen, int category, int type) throws Exception {
        // Clicking the menu_more item shows the popup, and the latest popup window the application
        // knows of is that menu.
        shadowOf(screen).clickMenuItem(R.id.menu_more);
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(menu, R.id.left_listview, category);
        tapRow(menu, R.id.right_listview, type);
    }

    private static void tapRow(View menu, int listId, int position) {
        // Measures and lays out the content on every tap so both lists create their rows,
        // including those the previous tap put into the right list; without a layout,
        // findViewHolderForAdapterPosition finds no holder.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        RecyclerView list = menu.findViewById(listId);
        // Clicks the row's item view as a finger would.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The goods lines of an offer row. */
    private static ListView goodsOf(View offer) {
        return offer.findViewById(R.id.lv_group_buy_item);
    }

    @Test
    public void groupBuyingListsByCategoryAndShowsAnOffer() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.group_buy).performClick();
        GroupBuyActivity groupBuy = open(GroupBuyActivity.class, next(mall));
        ListView offers = groupBuy.findViewById(R.id.listView);
        // Two offer rows are listed before any filter is chosen.
        waitFor(() -> count(offers) == 2);
        assertEquals("周边团购", groupBuy.<TextView>findViewById(R.id.title).getText().toString());
        // Row order is not relied on: find locates the rice store's row, and its first goods line
        // is the milk.
        assertTrue(rows(goodsOf(row(offers, find(offers, "好邻居超市|")))).get(0).contains("纯牛奶|"));

        Thread.sleep(300);
        waitFor(() -> true);
        // Category 1, type 0 narrows the list to the single fruit offer.
        chooseType(groupBuy, 1, 0);
        waitFor(() -> count(offers) == 1 && find(offers, "鲜果坊|") == 0);
        // The chosen type's name replaces the category label.
        assertEquals("水果", groupBuy.<TextView>findViewById(R.id.tv_category).getText().toString());
        View apple = row(goodsOf(row(offers, 0)), 0);
        // The line's text holds the offer period and both prices, the original 12.50 and the group
        // price 9.90.
        assertTrue(shown(apple).contains("红富士苹果|2024-01-01 08:00至2030-12-31 22:00|"));
        assertTrue(shown(apple).contains("原价：|￥12.50|团购价：|￥9.90|"));
        apple.performClick();
        waitFor(() -> shadowOf(groupBuy).peekNextStartedActivity() != null);
        GroupBuyDetailsActivity details = open(GroupBuyDetailsActivity.class, next(groupBuy));
        assertEquals("鲜果坊", details.<TextView>findViewById(R.id.tv_store).getText().toString());
        assertEquals("9.90", details.<TextView>findViewById(R.id.tv_group_buy_price).getText().toString());
        assertEquals("12.50", details.<TextView>findViewById(R.id.tv_price).getText().toString());
        // The offer's remaining count of 20 is shown here and later caps the quantity.
        assertEquals("20", details.<TextView>findViewById(R.id.tv_GroupBuyingRemainingCount).getText().toString());
        assertEquals(2, count(details.findViewById(R.id.listView)));
        // Called directly with null, so the next started intent is the buy screen's.
        details.goBuy(null);
        Intent buy = next(details);
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen gets the group price 9.9, not 12.5, and the remaining count 20 as its
        // maximum.
        assertEquals(9.9, buy.getDoubleExtra("price", 0), 0.001);
        assertEquals(20, buy.getIntExtra("maxCount", 0));
        details.finish();
    }

    @Test
    public void promotionsListByCategoryAndShowOne() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.promotion).performClick();
        PromotionActivity promotions = open(PromotionActivity.class, next(mall));
        ListView offers = promotions.findViewById(R.id.list_group_buy);
        waitFor(() -> count(offers) == 2);
        // In the promotion list, the fruit store's first goods line is the banana.
        assertTrue(rows(goodsOf(row(offers, find(offers, "鲜果坊|")))).get(0).contains("海南香蕉|"));

        Thread.sleep(300);
        waitFor(() -> true);
        // Category 2, type 0 leaves only the restaurant's offer.
        chooseType(promotions, 2, 0);
        waitFor(() -> count(offers) == 1 && find(offers, "川味小厨|") == 0);
        ListView goods = goodsOf(row(offers, 0));
        tap(goods, 0);
        waitFor(() -> shadowOf(promotions).peekNextStartedActivity() != null);
        PromotionDetailsActivity details = open(PromotionDetailsActivity.class, next(promotions));
        assertTrue(shown(details.getWindow().getDecorView()).contains("川味小厨"));
        // The promotion price 22.40 is shown against the regular 28.00.
        assertEquals("22.40", details.<TextView>findViewById(R.id.tv_group_buy_price).getText().toString());
        assertEquals("28.00", details.<TextView>findViewById(R.id.tv_price).getText().toString());
    }

    /** Taps one category after another in the screen's category menu, then a type of the last. */
    private static void chooseCategories(Activity screen, int type, int... categories) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.menu_more);
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Every category tap goes to the same popup, one after another, before any type is chosen.
        for (int category : categories) {
            tapRow(menu, R.id.left_listview, category);
        }
        // A negative type skips the right list, so the last category tapped is the whole choice.
        if (type >= 0) {
            tapRow(menu, R.id.right_listview, type);
        }
    }

    @Test
    public void groupBuyingAsksAgainForAPageThatFailedToLoad() throws Exception {
        // moreStores(10) runs before the mall opens, and the first load then shows 10 rows.
        moreStores(10);
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.group_buy).performClick();
        GroupBuyActivity groupBuy = open(GroupBuyActivity.class, next(mall));
        ListView offers = groupBuy.findViewById(R.id.listView);
        waitFor(() -> count(offers) == 10);

        // The page asked for after the drag fails while the server is down and is then asked for
        // again.
        dragUpWhileServerIsDownThenAgain(offers, groupBuy.findViewById(R.id.refreshLayout));
        // After the retry there are 12 rows, and the last one, index 11, belongs to the last added
        // store, so the new page was appended after the first.
        waitFor(() -> count(offers) == 12);
        assertTrue(rows(offers).get(11).startsWith("分店10|"));
    }

    @Test
    public void groupBuyingCategoriesCanBeTappedInTurnAndAllThatFailsEmptiesTheList() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.group_buy).performClick();
        GroupBuyActivity groupBuy = open(GroupBuyActivity.class, next(mall));
        ListView offers = groupBuy.findViewById(R.id.listView);
        waitFor(() -> count(offers) == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        // Category 1, type 1 is the rice store's single offer.
        chooseType(groupBuy, 1, 1);
        waitFor(() -> count(offers) == 1 && find(offers, "好邻居超市|") == 0);

        // 餐饮 has one type; back to 生鲜 without choosing it, then its 水果.
        chooseCategories(groupBuy, 0, 2, 1);
        // The fruit offer comes back and the label names its type, so tapping categories in turn
        // and then a type uses only the last category tapped.
        waitFor(() -> count(offers) == 1 && find(offers, "鲜果坊|") == 0);
        assertEquals("水果", groupBuy.<TextView>findViewById(R.id.tv_category).getText().toString());

        // Category 0 alone is chosen while the server is down, so its load fails.
        withServerDown(() -> {
            chooseCategories(groupBuy, -1, 0);
            return null;
        });
        waitFor(() -> true);
        // The failed load leaves no rows and no text, and the label shows category 0's name.
        assertEquals(0, count(offers));
        assertEquals("", shown(offers));
        assertEquals("全部", groupBuy.<TextView>findViewById(R.id.tv_category).getText().toString());
    }

    @Test
    public void promotionCategoriesCanBeTappedInTurnAndAllThatFailsEmptiesTheList() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.promotion).performClick();
        PromotionActivity promotions = open(PromotionActivity.class, next(mall));
        ListView offers = promotions.findViewById(R.id.list_group_buy);
        waitFor(() -> count(offers) == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        chooseType(promotions, 2, 0);
        waitFor(() -> count(offers) == 1 && find(offers, "川味小厨|") == 0);

        // 餐饮 has one type; 生鲜's second type, then 餐饮 and back to 生鲜 without a type, then its 水果.
        chooseType(promotions, 1, 1);
        // 生鲜's second type has no promotions, and the screen answers with this toast.
        waitFor(() -> "暂无更多促销信息".equals(ShadowToast.getTextOfLatestToast()));
        chooseCategories(promotions, 0, 2, 1);
        waitFor(() -> count(offers) == 1 && find(offers, "鲜果坊|") == 0);

        withServerDown(() -> {
            chooseCategories(promotions, -1, 0);
            return null;
        });
        waitFor(() -> true);
        // As with group buying, a failed load of category 0 empties the list; the label is not
        // checked on this screen.
        assertEquals(0, count(offers));
        assertEquals("", shown(offers));
    }
}
