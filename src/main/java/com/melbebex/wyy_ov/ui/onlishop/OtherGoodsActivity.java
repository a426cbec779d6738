/*
 * Lists another store's goods from the "/GoodsList" endpoint, with paging, pull-to-refresh,
 * keyword search and a navigation popup. onCreate reads the store and ID extras, builds the views
 * and popup, then calls loadGoods. Refresh resets page to 0, load-more increments it, and a search
 * submit clears the list and calls searchGoods. Both request methods share the page counter, the
 * goodsList/goodsAdapter pair and the requestData body. searchGoods replaces requestData with one
 * carrying the keyword, so later refresh and load-more calls made through loadGoods send that
 * keyword too.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GoodsBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.SoftInputUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;
import elvidor.ma.utils.ScreenUtils;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.PopViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他商户的商品
 *
 */
public class OtherGoodsActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    private HttpService requestor;
    /**
     * Request body sent by loadGoods; searchGoods swaps in a new one that carries the keyword, so
     * that filter stays in effect for later loads.
     */
    private CommonDataBean requestData;
    private RelativeLayout loadingLayout;
    /**
     * Rows on screen: replaced by the server's list on page 0 and appended to on later pages; the
     * same object is assigned to the adapter, so item clicks read the rows being shown.
     */
    private List<GoodsBean> goodsList;
    private CommonAdapter<GoodsBean> goodsAdapter;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private Toolbar toolbar;
    /**
     * 页数
     */
    private int page = 0;
    private SearchView searchView; // 搜索框
    private boolean searching = false;
    /**
     * Last submitted query, sent as the goods name by searchGoods.
     */
    private String keyword = "";

    /**
     * Store id from the launching intent, forwarded to the detail screen when a row is clicked.
     */
    private String storeId = "";

    private ListPopupWindow popupMenu; // 弹出菜单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_goods);
        // 商户ID
        storeId = getIntent().getStringExtra("storeId");

        requestData = new CommonDataBean();
        // The list request is scoped by the intent's ID extra, -1 when absent.
        requestData.setID(getIntent()
                .getIntExtra("ID", -1));
        // Views and the adapter must exist before loadGoods runs, because its callbacks write into
        // goodsAdapter, loadingLayout and refreshLayout.
        initViews();
        initPopMenu();

        requestor = new XUtilsHttpService();
        loadGoods();
    }

    /**
     * Builds the popup once; it is anchored and sized only when shown from onOptionsItemSelected.
     * Row positions map to destinations in the click switch, so the order of the list here and the
     * case numbers must stay aligned.
     */
    void initPopMenu() {
        popupMenu = new ListPopupWindow(this);
        BaseListAdapter<IntStringPair> adapter = new BaseListAdapter<IntStringPair>(this, R.layout.pop_item) {
            @Override
            public void convert(PopViewHolder holder, IntStringPair data, int position) {
                holder.setImageResource(R.id.pop_img, data.icon);
                holder.setText(R.id.pop_text, data.name);
            }
        };
        List<IntStringPair> list = new ArrayList<>();
        list.add(new IntStringPair(R.mipmap.home_insidepage, "商城首页"));
        list.add(new IntStringPair(R.mipmap.cart_insidepage, "我的购物车"));
        list.add(new IntStringPair(R.mipmap.indent_insidepage, "我的订单"));
        list.add(new IntStringPair(R.mipmap.collect_insidepage, "我的收藏"));
        adapter.setItems(list);
        popupMenu.setAdapter(adapter);
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Intent intent = null;
                switch (i) {
                    case 0:
                        intent = new Intent(getBaseContext(), OnlineShopActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing shop home screen in this
                        // task to the front and closes the screens above it, instead of stacking a
                        // new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        break;
                    case 1:
                        intent = new Intent(getBaseContext(), MyCartActivity.class);
                        break;
                    case 2:
                        intent = new Intent(getBaseContext(), MyOrderActivity.class);
                        break;
                    case 3:
                        intent = new Intent(getBaseContext(), MyCollectActivity.class);
                        break;
                }
                // The popup closes for every row; intent stays null only for a position outside
                // 0–3, and then nothing is started.
                popupMenu.dismiss();
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_details, menu);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // The search item may supply no action view, so the listener is only attached when one
        // exists.
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_cart) {
            // Half the screen wide and shifted right by half the screen, so the popup covers the
            // right half under the toolbar; on a 1080 px wide screen both values are 540.
            popupMenu.setAnchorView(toolbar);
            popupMenu.setWidth(ScreenUtils.getScreenWidth(this) / 2);
            popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupMenu.setHorizontalOffset(ScreenUtils.getScreenWidth(this) / 2);
            popupMenu.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Returning false leaves typing to the SearchView's default handling; only a submit starts
        // a query.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SoftInputUtils.hideSoftInput(this, searchView);
        keyword = query;
        // A search starts from its first page, and the old rows are cleared before it goes out.
        page = 0;
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        searching = true;
        // searchGoods builds a new request with this keyword and page 0.
        searchGoods();
        return true;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        // 商品列表
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(OtherGoodsActivity.this,
                        GoodsDetailActivity.class);
                intent.putExtra("storeId", storeId);
                // The row is looked up in goodsList by position to pass its id, name and price.
                intent.putExtra("goodsId", goodsList.get(position).getID());
                intent.putExtra("goodsName", goodsList.get(position).getGoodsName());
                intent.putExtra("price", goodsList.get(position).getGoodsPrice());
                startActivity(intent);
            }
        });

        // The list must exist before the adapter is created, since the adapter is handed this same
        // object.
        goodsList = new ArrayList<GoodsBean>();
        goodsAdapter = new CommonAdapter<GoodsBean>(this, goodsList,
                R.layout.goods_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, GoodsBean item) {
                holder.loadImage(R.id.goods_img, item.getCoverPhoto());
                holder.setText(R.id.goods_name, item.getGoodsName());
                holder.setText(R.id.goods_category, "类别: " + item.getGoodsType());
                holder.setText(R.id.goods_price, "店铺价: "
                        + item.getGoodsPrice());
                holder.setText(R.id.sales, "已售" + item.getSold());
            }
        };

        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh restarts at page 0 so the response replaces the list. It goes
                        // through loadGoods with the current requestData, which still holds the
                        // keyword from the last search, if any.
                        page = 0;
                        refreshLayout.setRefreshing(true);
                        loadGoods();
                    }
                });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // The page is advanced before the request. loadGoods steps it back when the page
                // comes back empty or the request fails.
                page++;
                loadGoods();
            }
        });

        listView.setAdapter(goodsAdapter);
    }

    /**
     * 获取商品信息
     */
    private void loadGoods() {
        // Sends the current page in requestData; the callback either replaces or extends goodsList
        // depending on whether page is 0.
        requestData.setPage(page);

        // The full-screen spinner shows only for the first page; later pages use the refresh
        // layout's own loading indicator.
        if (page < 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        requestor.postJson(this, "/GoodsList", requestData,
                "", new RequestCallback() {

                    @Override
                    public void onSuccess(String json) {

                        List<GoodsBean> list = new Gson()
                                .fromJson(
                                        json,
                                        new TypeToken<List<GoodsBean>>() {
                                        }.getType());

                        // A non-empty page 0 replaces the list object outright. Later pages append
                        // to whatever list is current.
                        if (list.size() > 0) {
                            if (page == 0) {
                                goodsList = list;
                            } else {
                                goodsList.addAll(list);
                            }
                        } else {
                            if (page == 0) {
                                ToastUtils.showToast(
                                        OtherGoodsActivity.this,
                                        "暂无商品信息");
                            } else {
                                ToastUtils.showToast(
                                        OtherGoodsActivity.this,
                                        "暂无更多商品信息");
                                // An empty page after the first is rolled back so the next
                                // load-more asks for it again: after page 2, load-more requests 3,
                                // gets nothing, and page returns to 2.
                                page--;
                            }
                        }

                        // Needed because page 0 swapped goodsList for a new object; without this
                        // the adapter would keep drawing the old list.
                        goodsAdapter.list = goodsList;
                        goodsAdapter.notifyDataSetChanged();
                        loadingLayout.setVisibility(View.GONE);

                        // Both indicators are cleared, whichever gesture started the request.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        loadingLayout.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        // A failed load-more is undone so the same page is requested next time;
                        // page 0 has nothing to undo.
                        if (page > 0) {
                            page--;
                        }
                    }
                });
    }

    /**
     * 搜索商品
     */
    private void searchGoods() {
        // A fresh body drops any earlier fields and carries only page, the ID extra and the
        // keyword. Storing it in requestData makes later refresh and load-more calls repeat the
        // search.
        requestData = new CommonDataBean();
        requestData.setPage(page);
        if (page == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        requestData.setID(getIntent()
                .getIntExtra("ID", -1));
        requestData.setGoodsName(keyword);

        requestor.postJson(this, "/GoodsList", requestData,
                "", new RequestCallback() {

                    @Override
                    public void onSuccess(String json) {

                        List<GoodsBean> list = new Gson()
                                .fromJson(
                                        json,
                                        new TypeToken<List<GoodsBean>>() {
                                        }.getType());

                        // Unlike loadGoods, a null result is handled here. On an empty result the
                        // adapter is not touched, so after a submit the already-cleared list stays
                        // empty.
                        if (list == null || list.isEmpty()) {
                            if (page == 0) {
                                ToastUtils.showToast(
                                        OtherGoodsActivity.this,
                                        "暂无商品信息");
                            } else {
                                ToastUtils.showToast(
                                        OtherGoodsActivity.this,
                                        "暂无更多商品信息");
                                // Same rollback as in loadGoods, so an empty search page is
                                // requested again on the next load-more.
                                page--;
                            }

                        } else {
                            if (page == 0) {
                                goodsList = list;
                            } else {
                                goodsList.addAll(list);
                            }

                            goodsAdapter.list = goodsList;
                            goodsAdapter.notifyDataSetChanged();
                        }
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        loadingLayout.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(String errorMsg) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        loadingLayout.setVisibility(View.GONE);
                        // Only a failed later page is rolled back; a failed page 0 leaves the list
                        // as the submit cleared it.
                        if (page > 0) {
                            page--;
                        }
                    }
                });
    }
}
