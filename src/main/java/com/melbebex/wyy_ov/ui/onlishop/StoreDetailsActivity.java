/*
 * Shows one store handed in as a StoreBean. onCreate fills the header from the bean, then starts
 * the first goods request and the collection check, whose replies can arrive in either order.
 * Goods pages come from /GoodsList, and page is shared by pull-to-refresh, load-more and the reply
 * handler. The collect icon is disabled until /IsCollection answers, and again while a collect or
 * cancel request runs, so at most one toggle is in flight.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.ColletionRequestBean;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.GoodsBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情：店铺信息、收藏/取消收藏店铺、店铺的商品列表（点击进入商品详情）、本店商品搜索（OtherGoodsActivity）
 */
public class StoreDetailsActivity extends BaseActivity {
    /**
     * 收藏类型：店铺
     */
    private static final int COLLECTION_TYPE_STORE = 4;

    private StoreBean store;
    private HttpService requester;
    /**
     * One body is reused for every goods page: it keeps the store ID set in onCreate and gets the
     * page number in loadGoods.
     */
    private CommonDataBean requestData;
    private RelativeLayout loadingLayout;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private ImageView collectView;
    /**
     * Starts as the adapter's list. A first-page reply replaces it with a new list, and later
     * pages are appended to it.
     */
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    private CommonAdapter<GoodsBean> goodsAdapter;
    /**
     * Zero-based page of the latest goods request. Load-more raises it before requesting, and it
     * is lowered again when that page brings nothing or fails.
     */
    private int page = 0;
    /**
     * False until /IsCollection says otherwise, and flipped only after a collect or cancel request
     * succeeds.
     */
    private boolean collected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        store = (StoreBean) getIntent().getSerializableExtra("data");
        setBackEnabled(true);
        setTitle(StringUtils.nullToEmpty(store.getStoreName()));

        requester = new XUtilsHttpService();
        requestData = new CommonDataBean();
        requestData.setID(store.getID());

        // initViews must run before the two requests, because their callbacks use loadingLayout,
        // refreshLayout and collectView, and loadGoods shows loadingLayout at once.
        initViews();
        loadGoods();
        checkCollection();
    }

    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        collectView = (ImageView) findViewById(R.id.iv_collect);

        // The header comes straight from the bean. In business hours the comma in date and in time
        // becomes 至, so "9:00,18:00" shows as "9:00至18:00", and an empty part leaves its side
        // blank.
        ImageLoader.loadImage(store.getHeadPhoto(), (ImageView) findViewById(R.id.iv_store_img), this);
        ((TextView) findViewById(R.id.tv_store_name)).setText(StringUtils.nullToEmpty(store.getStoreName()));
        ((TextView) findViewById(R.id.tv_business_hours)).setText(
                (!StringUtils.isEmpty(store.getBusinessDate()) ? store.getBusinessDate().replace(",", "至") : "")
                        + " "
                        + (!StringUtils.isEmpty(store.getBusinessTime()) ? store.getBusinessTime().replace(",", "至") : ""));
        ((TextView) findViewById(R.id.tv_address)).setText(StringUtils.nullToEmpty(store.getAddress()));
        ((TextView) findViewById(R.id.tv_tel)).setText(StringUtils.nullToEmpty(store.getTel()));

        // Disabled until checkCollection answers, so a tap cannot toggle before collected is
        // known.
        collectView.setEnabled(false);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollection();
            }
        });

        findViewById(R.id.tv_other_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreDetailsActivity.this, OtherGoodsActivity.class);
                intent.putExtra("ID", store.getID());
                intent.putExtra("storeId", store.getID() + "");
                startActivity(intent);
            }
        });

        goodsAdapter = new CommonAdapter<GoodsBean>(this, goodsList, R.layout.goods_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, GoodsBean item) {
                holder.loadImage(R.id.goods_img, item.getCoverPhoto());
                holder.setText(R.id.goods_name, StringUtils.nullToEmpty(item.getGoodsName()));
                holder.setText(R.id.goods_category, "类别: " + StringUtils.nullToEmpty(item.getGoodsType()));
                holder.setText(R.id.goods_price, "店铺价: " + StringUtils.nullToEmpty(item.getGoodsPrice()));
                holder.setText(R.id.sales, "已售" + StringUtils.nullToEmpty(item.getSold()));
            }
        };
        listView.setAdapter(goodsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsBean goods = goodsList.get(position);
                Intent intent = new Intent(StoreDetailsActivity.this, GoodsDetailActivity.class);
                intent.putExtra("storeId", store.getID() + "");
                intent.putExtra("goodsId", goods.getID());
                intent.putExtra("goodsName", goods.getGoodsName());
                intent.putExtra("price", goods.getGoodsPrice());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                refreshLayout.setRefreshing(true);
                loadGoods();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // page is raised before the request, so a second load-more after page 0 sends page
                // 1.
                page++;
                loadGoods();
            }
        });
    }

    /**
     * 获取店铺的商品
     */
    private void loadGoods() {
        requestData.setPage(page);
        // Only a first-page load shows the full-screen loading layout; later pages use the refresh
        // layout's own indicator.
        if (page < 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        requester.postJson(this, "/GoodsList", requestData, "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // Read as a JSON array of GoodsBean; an empty body gives null, which is handled
                // like an empty page.
                List<GoodsBean> list = new Gson().fromJson(json, new TypeToken<List<GoodsBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // Page 0 replaces the list and later pages append, so a refresh after three
                    // loaded pages shows only the new first page.
                    if (page == 0) {
                        goodsList = list;
                    } else {
                        goodsList.addAll(list);
                    }
                    // After a first page goodsList is a new object, so the adapter's list field is
                    // pointed at it before notifying.
                    goodsAdapter.list = goodsList;
                    goodsAdapter.notifyDataSetChanged();
                } else if (page == 0) {
                    // An empty first page only shows a notice; the rows already listed stay.
                    ToastUtils.showToast(StoreDetailsActivity.this, "暂无商品信息");
                } else {
                    ToastUtils.showToast(StoreDetailsActivity.this, "暂无更多商品信息");
                    // An empty later page undoes onLoad's page++, so the next load-more asks for
                    // the same page again.
                    page--;
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String errMsg) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // Only load-more pages are rolled back; a failed page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    /**
     * Built fresh for each call from the store ID as text, type 4 for a store, and getWYKHDA_ZJ
     * and getXMBS of the signed-in user.
     */
    private ColletionRequestBean collectionRequest() {
        return new ColletionRequestBean(store.getID() + "", COLLECTION_TYPE_STORE,
                getUserInfo().getWYKHDA_ZJ(), getUserInfo().getXMBS());
    }

    /**
     * 查询是否已收藏此店铺
     */
    private void checkCollection() {
        requester.postJson(this, "/IsCollection", collectionRequest(), "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONArray array = new JSONArray(json);
                    // collected becomes true only when the reply is a non-empty array whose first
                    // object has IsCollect true. A parse error leaves collected unchanged, which
                    // is false at first.
                    collected = array.length() > 0 && array.getJSONObject(0).getBoolean("IsCollect");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showCollection();
                collectView.setEnabled(true);
            }

            @Override
            public void onError(String errMsg) {
                // On failure the icon is not redrawn and collected stays false, so a tap then
                // sends /Collection.
                collectView.setEnabled(true);
            }
        });
    }

    /**
     * 收藏 / 取消收藏此店铺
     */
    private void toggleCollection() {
        collectView.setEnabled(false);
        // The endpoint follows the state before the call: collected true sends /CancelCollection
        // and false sends /Collection, both with the same body.
        requester.postJson(this, collected ? "/CancelCollection" : "/Collection", collectionRequest(),
                getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The flag flips only after the server confirms, so a failed request
                        // leaves the icon and the state as they were.
                        collected = !collected;
                        showCollection();
                        ToastUtils.showToast(StoreDetailsActivity.this, collected ? "收藏成功" : "已取消收藏");
                        collectView.setEnabled(true);
                    }

                    @Override
                    public void onError(String errMsg) {
                        collectView.setEnabled(true);
                    }
                });
    }

    private void showCollection() {
        collectView.setImageResource(collected ? R.drawable.collect_succeed : R.drawable.collect_abolish);
    }
}
