package com.melbebex.wyy_ov.shop;

import android.content.Intent;
import android.widget.ListView;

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
        waitFor(() -> count(stores) == 3);
        assertTrue(rows(stores).get(0).startsWith("鲜果坊|"));
        assertEquals(-1, find(stores, "绿城便利店"));
        tap(stores, 1);
        assertEquals("好邻居超市", ((StoreBean) next(mall).getSerializableExtra("data")).getStoreName());

        mall.findViewById(R.id.more_store).performClick();
        AroundMallActivity around = open(AroundMallActivity.class, next(mall));
        around.onQueryTextSubmit("超市");
        SearchActivity search = open(SearchActivity.class, next(around));
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> count(found) == 1);
        assertTrue(rows(found).get(0).startsWith("好邻居超市|"));

        search.onQueryTextSubmit("没有这家店");
        waitFor(() -> "暂无店铺信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(found));
    }

    @Test
    public void storesAroundFollowTheChosenCategory() throws Exception {
        OnlineShopActivity mall = open(OnlineShopActivity.class);
        mall.findViewById(R.id.catering).performClick();
        AroundMallActivity all = open(AroundMallActivity.class, next(mall));
        ListView list = all.findViewById(R.id.listView);
        waitFor(() -> count(list) == 3);

        Intent fruit = new Intent(RuntimeEnvironment.getApplication(), AroundMallActivity.class).putExtra("category", "水果");
        AroundMallActivity fruitStores = open(AroundMallActivity.class, fruit);
        ListView fruitList = fruitStores.findViewById(R.id.listView);
        waitFor(() -> count(fruitList) == 1);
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
        waitFor(() -> count(goods) == 3 && store.findViewById(R.id.iv_collect).isEnabled());
        assertEquals("鲜果坊", store.<android.widget.TextView>findViewById(R.id.tv_store_name).getText().toString());
        assertTrue(rows(goods).get(1).contains("海南香蕉|类别: 水果|店铺价: 6.8|已售12|"));

        store.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stored("collections", "WDSC_MKID", "1").size());
        assertEquals(4, stored("collections", "WDSC_MKID", "1").get(0).get("WDSC_LX").getAsInt());

        MyCollectActivity collected = open(MyCollectActivity.class);
        ListView collectedList = collected.findViewById(R.id.listView);
        waitFor(() -> count(collectedList) == 1);
        assertTrue(rows(collectedList).get(0).startsWith("鲜果坊|"));
        tap(collectedList, 0);
        StoreDetailsActivity again = open(StoreDetailsActivity.class, next(collected));
        waitFor(() -> again.findViewById(R.id.iv_collect).isEnabled());
        again.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stored("collections", "WDSC_MKID", "1").isEmpty());

        tap(goods, 1);
        Intent product = next(store);
        assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "102", "海南香蕉", "6.8"), Arrays.asList(product.getStringExtra("storeId"),
                product.getStringExtra("goodsId"), product.getStringExtra("goodsName"), product.getStringExtra("price")));
    }

    @Test
    public void otherGoodsOfAStoreAreListedAndSearched() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class);
        StoreBean bean = new StoreBean();
        bean.setID(1);
        bean.setStoreName("鲜果坊");
        start.putExtra("data", bean);
        StoreDetailsActivity store = open(StoreDetailsActivity.class, start);
        store.findViewById(R.id.tv_other_goods).performClick();
        OtherGoodsActivity other = open(OtherGoodsActivity.class, next(store));
        ListView goods = other.findViewById(R.id.listView);
        waitFor(() -> count(goods) == 3);

        other.onQueryTextSubmit("葡萄");
        waitFor(() -> count(goods) == 1);
        assertTrue(rows(goods).get(0).startsWith("阳光玫瑰葡萄|"));
        tap(goods, 0);
        Intent product = next(other);
        assertEquals("103", product.getStringExtra("goodsId"));
        assertEquals("1", product.getStringExtra("storeId"));
        assertFalse(other.isFinishing());
    }
}
