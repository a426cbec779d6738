/*
 * Builds the launching Intent for a screen class and adds the extras that screen reads, choosing
 * them by the class's simple name. Bean extras come from short JSON literals parsed with one
 * shared Gson, so only the fields written in a literal are set and the rest keep Gson's defaults.
 * A few screens get raw JSON strings to parse themselves instead. A class without a case gets an
 * Intent that carries only its component.
 */
package com.melbebex.wyy_ov;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.data.bean.BBSPostBean;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.data.bean.ConvenienttooBean;
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
import com.melbebex.wyy_ov.data.bean.GroupBuyBean;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.data.bean.RentalBean;
import com.melbebex.wyy_ov.data.bean.RepairBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.ui.album.model.ImageGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

/** The extras each screen gets from its callers, with small values. */
final class ScreenExtras {
    /**
     * Gson reads the unquoted keys and single-quoted strings in the literals below because
     * fromJson on a String parses in lenient mode.
     */
    private static final Gson GSON = new Gson();

    static Intent intentFor(Class<?> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // The match is on the simple name alone, so two classes in different packages that share a
        // simple name get the same extras.
        switch (type.getSimpleName()) {
            case "PhotoShowActivity":
                // The group has one image path, and the "data" list is sent empty.
                ImageGroup group = GSON.fromJson("{dirName:'Camera',dirPath:'/sdcard/DCIM/Camera',images:['/sdcard/DCIM/Camera/a.jpg']}", ImageGroup.class);
                intent.putExtra("image", group);
                intent.putStringArrayListExtra("data", new ArrayList<String>());
                break;
            case "BBSDetailsActivity":
                intent.putExtra("data", GSON.fromJson("{FTB_ZJ:'P1',FTB_BT:'post',FTB_LR:'text',FTB_TPLJ:''}", BBSPostBean.class));
                break;
            case "BBSListActivity":
            case "BBSPublishActivity":
                intent.putExtra("data", GSON.fromJson("{LTBK_ZJ:'T1',LTBK_MC:'theme'}", BBSThemesBean.class));
                break;
            case "ConvenienttooInfoActivity":
                intent.putExtra("ConvenienttooBean", GSON.fromJson("{BMGJ_ZJ:'B1',BMGJ_BT:'tool',BMGJ_LXDH:'13800000000'}", ConvenienttooBean.class));
                break;
            case "FleaMarketItemActivity":
                intent.putExtra("data", GSON.fromJson("{TZSC_ZJ:'F1',TZSC_BT:'item',TZSC_JE:10,TZSC_TPLJ:''}", FleaMarketInfoBean.class));
                break;
            case "RentalinfoItemActivity":
                intent.putExtra("data", GSON.fromJson("{CZCS_ZJ:'C1',CZCS_BT:'flat',CZCS_JE:1000,CZCS_TPLJ:''}", RentalBean.class));
                break;
            case "NoticeListActivity":
                // An empty ArrayList goes in as a Serializable extra, so the screen gets an empty
                // list rather than a missing extra.
                intent.putExtra("NoticeBean", new ArrayList<>());
                break;
            case "AroundMallActivity":
                intent.putExtra("category", "");
                break;
            case "GoodsDetailActivity":
                intent.putExtra("storeId", "1");
                intent.putExtra("goodsId", "1");
                intent.putExtra("goodsName", "goods");
                intent.putExtra("price", "10");
                break;
            case "GroupBuyDetailsActivity":
            case "PromotionDetailsActivity":
                // One store with a single goods entry at group price 8; the same parsed object
                // serves both detail screens.
                GroupBuyBean groupBuy = GSON.fromJson("{ID:1,StoreName:'store',GoodsList:[{ID:1,GoodsName:'goods',GroupBuyingPrice:8}]}", GroupBuyBean.class);
                Bundle bundle = new Bundle();
                // The first goods entry goes in on its own under "goods", next to the whole bean
                // under "groupBuyBean".
                bundle.putSerializable("goods", (Serializable) groupBuy.getGoodsList().get(0));
                bundle.putSerializable("groupBuyBean", groupBuy);
                intent.putExtra("json", "[]");
                // putExtras copies the bundle's two entries into the intent next to the "json"
                // string that is already set.
                intent.putExtras(bundle);
                break;
            case "MyCartOrderActivity":
                // This goes in as a JSON string, not a bean: one store with one goods line of
                // count 2 at price 5, marked ispay.
                intent.putExtra("cartBeans", "[{StoreID:1,StoreName:'store',GoodsList:[{GoodsID:1,Count:2,GoodsPrice:5,GoodsName:'goods',ispay:true}]}]");
                break;
            case "MyOrderDetailsActivity":
                intent.putExtra("myOrderBean", GSON.fromJson("{ID:1,StoreID:1,OrderState:1,TotalPrice:'10',OrderDetail:[]}", MyOrderBean.class));
                break;
            case "PayActivity":
                intent.putExtra("SubmitOrderBeans", "[{ID:1,OrderNumber:'N1',Amount:'10'}]");
                // total is a double extra, and 10.0 matches the one order's Amount of '10'.
                intent.putExtra("total", 10.0);
                break;
            case "StoreDetailsActivity":
                intent.putExtra("data", GSON.fromJson("{ID:1,StoreName:'store'}", StoreBean.class));
                break;
            case "CostPayActivity":
                // The room is AppTestBase.server's rooms row whose WYFJDA_ZJ is R101. A JSON round
                // trip turns it into a RoomInfoBean carrying whatever fields that row holds, and
                // it is keyed by the bean's simple class name.
                intent.putExtra(RoomInfoBean.class.getSimpleName(), GSON.fromJson(GSON.toJson(AppTestBase.server.row("rooms", "WYFJDA_ZJ", "R101")), RoomInfoBean.class));
                break;
            case "ProgressItemActivity":
                intent.putExtra("data", GSON.fromJson("{WYBSQD_BSLX:'repair',WYBSQD_LXDH:'13800000000'}", RepairBean.class));
                break;
            // Any other screen starts with no extras.
            default:
                break;
        }
        return intent;
    }
}
