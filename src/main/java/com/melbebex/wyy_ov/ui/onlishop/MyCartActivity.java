/*
 * Shows the user's cart as a list of stores, each holding goods. Pages are fetched from
 * "/ShoppingCartList" through pull-to-refresh and load-more, and the payable total is kept in sync
 * with the items' pay flags. cartBeans is shared with CartStoreAdapter, which also receives the
 * handler; the handler recomputes the total or removes an item depending on the message code.
 * calculateTotal sums price × count over the flagged items and enables the pay button only when
 * that sum is non-zero. pay serializes the whole cart to JSON, opens the order screen and closes
 * this one.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.CartBean;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购物车
 */
public class MyCartActivity extends BaseActivity {
    /**
     * Message code that makes the handler recompute and show the total.
     */
    final int updateTotalWhat = 12;
    /**
     * Message code for removing an item; msg.obj must be a CartBean.GoodsList.
     */
    static int updateGoodsWhat = 22;
    /**
     * 购物车列表
     */
    protected CartStoreAdapter cartAdapter;
    private RefreshLayout refreshLayout;
    private Toolbar toolbar;
    /**
     * 需付款合计
     */
    private TextView paymentAmountView;
    /**
     * 是否全选
     */
    private CheckBox selectAllBox;
    private Button payButton;
    /**
     * 购物车ListView
     */
    public ListView cartListView;
    private CommonDataBean requestData;
    private XUtilsHttpService requestClient;
    /**
     * A page-0 refresh replaces this reference, so the adapter is given the new list through
     * setCartList after each load.
     */
    private List<CartBean> cartBeans = new ArrayList<>();
    /**
     * Zero-based page index: load-more increments it, refresh resets it to 0, and an empty or
     * failed response rolls it back by one.
     */
    private int page = 0;
    private RelativeLayout loadingLayout;


    /**
     * Created while the activity is constructed on the UI thread, so messages are handled there
     * and may update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == updateTotalWhat) {
                paymentAmountView.setText(NumberFormatUtils.formatDoubleTwoDecimals(calculateTotal()) + "");
            }
            if (msg.what == updateGoodsWhat) {
                CartBean.GoodsList goods = (CartBean.GoodsList) msg.obj;
                // Removes the item from the shared list before telling the adapter, so the redraw
                // reflects the removal. The total is not recomputed in this branch.
                removeGoods(goods);
                cartAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * 设置全部的结算状态
     */
    public void setAllPayState(Boolean isPay) {
        // Sets the flag on every item of every store. Callers must recompute the total and refresh
        // the adapter afterwards, as the select-all listener does.
        for (CartBean bean : cartBeans) {
            for (CartBean.GoodsList goods : bean.getGoodsList()) {
                goods.setIspay(isPay);
            }
        }
    }

    public void removeGoods(CartBean.GoodsList goodsList) {
        // Removes the items whose ID matches the given item, then the second loop drops any store
        // left with no goods.
        for (int i = 0; i < cartBeans.size(); i++) {
            for (int j = 0; j < cartBeans.get(i).getGoodsList().size(); j++) {
                if (cartBeans.get(i).getGoodsList().get(j).getID() == goodsList.getID()) {
                    cartBeans.get(i).getGoodsList().remove(j);
                }
            }
        }
        for (int i = 0; i < cartBeans.size(); i++) {
            if (cartBeans.get(i).getGoodsList().size() < 1) {
                cartBeans.remove(i);
            }
        }
    }

    /**
     * 加载购物车数据
     */
    public void loadCartData() {
        // The current page is written into the shared request body before each call.
        requestData.setPage(page);
        //列表为空时显示进度条
        if (cartBeans.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        requestClient.postJson(this, "/ShoppingCartList", requestData, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                loadingLayout.setVisibility(View.GONE);
                List<CartBean> list = new Gson().fromJson(result, new TypeToken<List<CartBean>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    // Page 0 replaces the list and later pages append to it. If page 2 comes back
                    // empty, page drops back to 1, so the next load-more asks for page 2 again.
                    if (page == 0) {
                        cartBeans = list;
                    } else {
                        cartBeans.addAll(list);
                    }
                    cartAdapter.setCartList(cartBeans);
                    cartAdapter.notifyDataSetChanged();

                    // Recomputing here also sets the pay button's enabled state for the newly
                    // loaded items.
                    paymentAmountView.setText(NumberFormatUtils.formatDoubleTwoDecimals(calculateTotal()) + "");
                } else {
                    if (page > 0) {
                        page--;
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String result) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // Rolls back the increment made by load-more so the failed page is requested again
                // next time.
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    /**
     * 去结算
     */
    public void pay(View view) {
        Intent intent = new Intent(this, MyCartOrderActivity.class);
        // Serializes every store and item, including unflagged ones. finish() then removes the
        // cart from the back stack.
        String json = new Gson().toJson(cartBeans);
        intent.putExtra("cartBeans", json);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestClient = new XUtilsHttpService();
        initViews();
        requestData = new CommonDataBean();
        // The customer ID must be set before the first loadCartData call, since it is part of
        // every request body.
        requestData.setCustomerID(getUserInfo().getWYKHDA_ZJ());
        loadCartData();
    }

    private void initViews() {
        setContentView(R.layout.activity_my_cart);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances the page before loading, so the request asks for the next page.
                page++;
                refreshLayout.setLoading(true);
                loadCartData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the response replace the list instead of appending to
                // it.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadCartData();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        paymentAmountView = (TextView) findViewById(R.id.tv_payment_amount);
        payButton = (Button) findViewById(R.id.bt_pay);

        cartListView = (ListView) findViewById(R.id.listView);
        // The adapter starts with the initial empty list and gets the handler it uses to report
        // changes.
        cartAdapter = new CartStoreAdapter(this, cartBeans, handler);
        cartListView.setAdapter(cartAdapter);

        cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking flags every item and shows the full total. Unchecking clears the flags
                // and blanks the amount text instead of showing zero.
                if (isChecked) {
                    setAllPayState(true);
                    paymentAmountView.setText(NumberFormatUtils.formatDoubleTwoDecimals(calculateTotal()) + "");
                } else {
                    setAllPayState(false);
                    paymentAmountView.setText("");
                }
                cartAdapter.setCartList(cartBeans);
                cartAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Only flagged items count. For example, a flagged item at 12.5 × 2 plus an unflagged one at
     * 3.0 × 1 gives 25.0. A total of exactly 0 disables the pay button.
     */
    public double calculateTotal() {
        double total = 0;
        for (CartBean cartBean : cartBeans) {
            for (CartBean.GoodsList goods : cartBean.getGoodsList()) {
                if (goods.isIspay()) {
                    total += goods.getGoodsPrice() * goods.getCount();
                }
            }
        }
        if (total == 0) {
            payButton.setEnabled(false);
            payButton.setText("");
        } else {
            payButton.setText("");
            payButton.setEnabled(true);
        }
        return total;
    }

}
