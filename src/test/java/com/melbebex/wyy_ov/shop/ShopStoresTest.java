/*
 * Drives the shop's store screens in Robolectric against the shared server from the base class.
 * Each test opens a screen and waits for its list to fill from an asynchronous reply. It reads the
 * rows as "|"-joined texts and follows the Intent the screen started into the next screen. The
 * tests expect the mall to list three stores, with 鲜果坊 as store 1 holding three goods. Some tests
 * first add rows to the server's tables, and some take steps through withServerDown so that one
 * request fails and the next succeeds. Toasts read through ShadowToast tell a test that an empty,
 * failed or final reply has arrived.
 */
package com.melbebex.wyy_ov.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.ui.onlishop.AroundMallActivity;
import com.melbebex.wyy_ov.ui.onlishop.GoodsDetailActivity;
import com.melbebex.wyy_ov.ui.onlishop.MyCollectActivity;
import com.melbebex.wyy_ov.ui.onlishop.OnlineShopActivity;
import com.melbebex.wyy_ov.ui.onlishop.OtherGoodsActivity;
import com.melbebex.wyy_ov.ui.onlishop.SearchActivity;
import com.melbebex.wyy_ov.ui.onlishop.StoreDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** C1, C2, C3, C5, C12: the mall's stores, stores around by category, a store's page, its goods, collected stores. */
public class ShopStoresTest extends ShopTestBase {

    @Test
    public void mallListsTheProjectsStoresAndSearchFindsByName() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        ListView stores = mall.findViewById(R.id.online_list);
        // The list fills only after the reply arrives, so the test polls until it holds the three
        // stores rather than asserting at once.
        waitFor(() -> count(stores) == 3);
        assertTrue(rows(stores).get(0).startsWith("鲜果坊|"));
        // find gives -1 when no row holds the text, so this checks that 绿城便利店 is not among the
        // three rows shown.
        assertEquals(-1, find(stores, "绿城便利店"));
        // Tapping row 1 makes the mall start the store screen; next reads that Intent, which
        // carries the tapped StoreBean under "data".
        tap(stores, 1);
        assertEquals("好邻居超市", ((StoreBean) next(mall).getSerializableExtra("data")).getStoreName());

        mall.findViewById(R.id.more_store).performClick();
        // The around screen is opened with the very Intent the button started, so any extras the
        // mall put on it are kept.
        AroundMallActivity around = open(AroundMallActivity.class, next(mall));
        // Submitting a query here starts SearchActivity rather than filtering in place, so the
        // search screen is read from the Intent it started.
        around.onQueryTextSubmit("超市");
        SearchActivity search = open(SearchActivity.class, next(around));
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> count(found) == 1);
        assertTrue(rows(found).get(0).startsWith("好邻居超市|"));

        // A query with no match must both toast and empty the list; the toast is awaited because
        // it comes with the reply.
        search.onQueryTextSubmit("没有这家店");
        waitFor(() -> "暂无店铺信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(found));
    }

    @Test
    public void storesAroundFollowTheChosenCategory() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        // The list opened from the catering button is expected to hold all three stores, while the
        // 水果 category below narrows it to one.
        mall.findViewById(R.id.catering).performClick();
        AroundMallActivity all = open(AroundMallActivity.class, next(mall));
        ListView list = all.findViewById(R.id.listView);
        waitFor(() -> count(list) == 3);

        // The category extra is set by hand, as a button would set it, to check that the list
        // follows it.
        Intent fruit = new Intent(RuntimeEnvironment.getApplication(), AroundMallActivity.class).putExtra("category", "水果");
        AroundMallActivity fruitStores = open(AroundMallActivity.class, fruit);
        ListView fruitList = fruitStores.findViewById(R.id.listView);
        waitFor(() -> count(fruitList) == 1);
        // The row joins the name, opening hours and delivery terms, so one contains checks all
        // three texts of the fruit store.
        assertTrue(rows(fruitList).get(0).contains("鲜果坊|周一至周日 08:00至22:00|20 元起送/满20元免费配送|"));
    }

    @Test
    public void storePageListsItsGoodsCollectsTheStoreAndOpensAProduct() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        ListView stores = mall.findViewById(R.id.online_list);
        waitFor(() -> count(stores) == 3);
        tap(stores, 0);
        StoreDetailsActivity store = open(StoreDetailsActivity.class, next(mall));
        ListView goods = store.findViewById(R.id.listView);
        // Waits for the collect button to be enabled as well as for the goods, so the tap below
        // comes after the screen is ready.
        waitFor(() -> count(goods) == 3 && store.findViewById(R.id.iv_collect).isEnabled());
        assertEquals("鲜果坊", store.<android.widget.TextView>findViewById(R.id.tv_store_name).getText().toString());
        assertTrue(rows(goods).get(1).contains("海南香蕉|类别: 水果|店铺价: 6.8|已售12|"));

        store.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // stored reads the server's collections table, so this checks what was saved rather than
        // what the screen shows: one row for store 1.
        assertEquals(1, stored("collections", "WDSC_MKID", "1").size());
        // The saved row's WDSC_LX field is expected to hold 4.
        assertEquals(4, stored("collections", "WDSC_MKID", "1").get(0).get("WDSC_LX").getAsInt());

        // A fresh collect screen reads the collection from the server, so it finds the store
        // collected above.
        MyCollectActivity collected = open(MyCollectActivity.class);
        ListView collectedList = collected.findViewById(R.id.listView);
        waitFor(() -> count(collectedList) == 1);
        assertTrue(rows(collectedList).get(0).startsWith("鲜果坊|"));
        tap(collectedList, 0);
        // Opening the store from the collect list and tapping again removes the saved row, which
        // the server check below confirms.
        StoreDetailsActivity again = open(StoreDetailsActivity.class, next(collected));
        waitFor(() -> again.findViewById(R.id.iv_collect).isEnabled());
        again.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored("collections", "WDSC_MKID", "1").isEmpty());

        // Refreshed with nothing collected, the list is empty too.
        pullToRefresh(collected.findViewById(R.id.refreshLayout));
        // The refresh answers asynchronously, so the count is read only once the empty-result
        // toast has shown.
        waitFor(() -> "暂无相关店铺信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(collectedList));

        // The first store screen is still alive, so its goods list can be tapped here; row 1 is
        // 海南香蕉.
        tap(goods, 1);
        Intent product = next(store);
        assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
        // Every id and price reaches the product screen as a string extra, hence "1", "102" and
        // "6.8" rather than numbers.
        assertEquals(Arrays.asList("1", "102", "海南香蕉", "6.8"), Arrays.asList(product.getStringExtra("storeId"),
                product.getStringExtra("goodsId"), product.getStringExtra("goodsName"), product.getStringExtra("price")));
    }

    @Test
    public void otherGoodsOfAStoreAreListedAndSearched() throws Exception {
        OtherGoodsActivity other = openOtherGoodsOfTheFruitStore();
        ListView goods = other.findViewById(R.id.listView);
        waitFor(() -> count(goods) == 3);

        // The search keeps to the fruit store's goods, so only the grape row is left.
        other.onQueryTextSubmit("葡萄");
        waitFor(() -> count(goods) == 1);
        assertTrue(rows(goods).get(0).startsWith("阳光玫瑰葡萄|"));
        tap(goods, 0);
        Intent product = next(other);
        assertEquals("103", product.getStringExtra("goodsId"));
        assertEquals("1", product.getStringExtra("storeId"));
        // Opening a product must not close the other goods screen.
        assertFalse(other.isFinishing());
    }

    @Test
    public void storesAroundAskAgainForAPageThatFailedToLoad() throws Exception {
        // Ten branches plus the three seeded stores make 13; the first page is expected to show
        // 10.
        moreStores(10);
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.more_store).performClick();
        AroundMallActivity around = open(AroundMallActivity.class, next(mall));
        ListView list = around.findViewById(R.id.listView);
        waitFor(() -> count(list) == 10);

        dragUpWhileServerIsDownThenAgain(list, around.findViewById(R.id.refreshLayout));
        // Waits for either more rows or the no-more toast, so a wrong outcome ends the wait
        // instead of timing out before the asserts.
        waitFor(() -> listed(list) > 10 || "暂无更多相关店铺信息".equals(ShadowToast.getTextOfLatestToast()));
        // The retried page brings the last 3 of 13. The seeded stores come first at rows 0 to 2
        // and 分店1 at row 3, so row 10 is 分店8.
        assertEquals(13, listed(list));
        assertTrue(rows(list).get(10).startsWith("分店8|"));
    }

    @Test
    public void searchingOtherGoodsStartsAtTheirFirstPageAndEmptiesTheList() throws Exception {
        // Holds the server's lock, as the base class does whenever it reads or changes the tables.
        synchronized (server) {
            for (int i = 1; i <= 10; i++) {
                // Each pear copies goods 101 with all its other fields, so it joins the same
                // store. With the store's three goods that makes 13 rows, 10 on the first page.
                JsonObject pear = server.row("goods", "ID", "101").deepCopy();
                pear.addProperty("ID", 1100 + i);
                pear.addProperty("GoodsName", "雪梨" + i);
                server.table("goods").add(pear);
            }
        }
        OtherGoodsActivity other = openOtherGoodsOfTheFruitStore();
        ListView goods = other.findViewById(R.id.listView);
        waitFor(() -> count(goods) == 10);
        dragUp(goods, other.findViewById(R.id.refreshLayout));
        waitFor(() -> count(goods) == 13);

        // After paging to 13 rows, a search must start again at its own first page and replace the
        // rows, leaving only the grape.
        other.onQueryTextSubmit("葡萄");
        waitFor(() -> count(goods) == 1 || "暂无更多商品信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(goods));
        assertTrue(rows(goods).get(0).startsWith("阳光玫瑰葡萄|"));

        other.onQueryTextSubmit("榴莲");
        waitFor(() -> "暂无商品信息".equals(ShadowToast.getTextOfLatestToast()));
        // tapOn makes the list lay out its rows, so shown below reads what is actually drawn.
        tapOn(goods);
        assertEquals(0, count(goods));
        // An empty text shows that no row of the earlier results is still drawn.
        assertEquals("", shown(goods));
    }

    /** Adds the stores 分店1 to 分店n, searches 分店 and waits for its first ten. */
    private static SearchActivity searchBranches(int n) throws Exception {
        // The new stores are added before the screen opens, so its first request already finds
        // them.
        moreStores(n);
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("name", "分店").putExtra("storeType", ""));
        // listed skips the load-more footer, which count would include, so exactly ten found
        // stores means the first page has arrived.
        waitFor(() -> listed(search.findViewById(R.id.listview)) == 10);
        return search;
    }

    @Test
    public void searchPagesThroughAllFoundStoresAndANewSearchPagesAgain() throws Exception {
        // Thirty branches give three full pages of ten, so the no-more toast comes only on the
        // fourth scroll.
        SearchActivity search = searchBranches(30);
        ListView found = search.findViewById(R.id.listview);
        scrollToEnd(found);
        waitFor(() -> listed(found) == 20);
        scrollToEnd(found);
        waitFor(() -> listed(found) == 30);
        // Branches are listed in the order added, so the last of 30 rows is 分店30.
        assertTrue(rows(found).get(29).startsWith("分店30|"));
        scrollToEnd(found);
        waitFor(() -> "暂无更多店铺信息".equals(ShadowToast.getTextOfLatestToast()));

        // 分店1 and 分店10 to 分店19: ten, then one more; the same for 分店2.
        search.onQueryTextSubmit("分店1");
        waitFor(() -> listed(found) == 10);
        scrollToEnd(found);
        waitFor(() -> listed(found) == 11);
        assertTrue(rows(found).get(10).startsWith("分店19|"));
        // After the short second page the footer is gone; a new search must bring it back, as
        // checked for 分店2.
        assertEquals(0, found.getFooterViewsCount());
        search.onQueryTextSubmit("分店2");
        waitFor(() -> listed(found) == 10);
        assertEquals(1, found.getFooterViewsCount());
        scrollToEnd(found);
        waitFor(() -> listed(found) == 11);

        // A search that cannot be sent leaves an empty list.
        withServerDown(() -> search.onQueryTextSubmit("分店3"));
        // The failed search leaves nothing listed or drawn; tapOn lays the list out so that shown
        // reads its real children.
        tapOn(found);
        assertEquals(0, listed(found));
        assertEquals("", shown(found));
    }

    @Test
    public void aSearchPageThatFailedToLoadIsAskedForAgain() throws Exception {
        // Twenty-five branches give pages of 10, 10 and 5, so the retried third page ends the list
        // at 25.
        SearchActivity search = searchBranches(25);
        ListView found = search.findViewById(R.id.listview);

        // Scrolled on after the failure, or retried from the footer, the failed page comes.
        withServerDown(() -> {
            scrollToEnd(found);
            return null;
        });
        // With the server back, a further scroll asks for the page that failed, so row 10 is 分店11
        // and not a later page.
        scrollToEnd(found);
        waitFor(() -> listed(found) > 10);
        assertTrue(rows(found).get(10).startsWith("分店11|"));
        withServerDown(() -> {
            scrollToEnd(found);
            return null;
        });
        // A second failure leaves the footer showing the retry text instead of loading.
        assertEquals("加载失败，点击重试", found.<TextView>findViewById(R.id.load_more_fail).getText().toString());
        // Tapping the footer's layout retries the failed third page, which brings rows 20 to 24,
        // starting at 分店21.
        found.findViewById(R.id.loadmore_layout).performClick();
        waitFor(() -> listed(found) > 20);
        assertEquals(25, listed(found));
        assertTrue(rows(found).get(20).startsWith("分店21|"));
    }

    /** Opens 鲜果坊 as the store list hands it on, and its other goods from there. */
    private static OtherGoodsActivity openOtherGoodsOfTheFruitStore() {
        // The bean carries only the ID and name, as the store list hands on a store, so the store
        // screen must load everything else itself.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class);
        StoreBean bean = new StoreBean();
        bean.setID(1);
        bean.setStoreName("鲜果坊");
        start.putExtra("data", bean);
        StoreDetailsActivity store = open(StoreDetailsActivity.class, start);
        store.findViewById(R.id.tv_other_goods).performClick();
        // The other goods screen is opened with the Intent the store screen started, which carries
        // the store's id on to it.
        OtherGoodsActivity other = open(OtherGoodsActivity.class, next(store));
        return other;
    }
}
