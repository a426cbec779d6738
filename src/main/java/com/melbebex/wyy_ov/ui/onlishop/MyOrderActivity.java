/*
 * Lists the customer's orders filtered by status, paged with pull-to-refresh and load-more.
 * selectedType is the row picked in the category popup, and loadOrders sends it with the page to
 * /MyOrder. Page-0 replies replace orders, and later pages append. An empty or failed later page
 * steps the counter back. Orders leave the list through removeOrder, which is reached either from
 * onActivityResult with result code 1234 and an OrderID extra, or from the handler given to
 * MyOrderAdapter with what 1234 and the ID in arg1.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.IntStringPair;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import elvidor.ma.utils.ScreenUtils;
import elvidor.ma.xui.BaseListAdapter;
import elvidor.ma.xui.PopViewHolder;

/**
 * 显示所有订单信息页
 */
public class MyOrderActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    protected MyOrderAdapter adapter;
    public ListView listView;
    private Toolbar toolbar;
    private TextView categoryText;

    private XUtilsHttpService httpService;
    private CommonDataBean requestBean;
    private RelativeLayout loadingLayout;

    String[] categories = new String[]{
            "全部", "待付款", "待配送", "配送中", "退款中", "已退款", "已完成", "已取消"
    };
    /**
     * Index into categories and into the popup rows; the popup position is used directly as the
     * type sent to the server.
     */
    int selectedType = 0; //初始订单状态  0 全部,1 待付款，2待配送，3配送中，4退款，5已退款，6已完成，7已取消

    private ListPopupWindow popupWindow;
    private List<MyOrderBean> orders = new ArrayList<>(); //所有订单数据集合
    List<MyOrderBean> cachedOrders = new ArrayList<>();

    /**
     * Zero-based page; reset to 0 by refresh and by a category change.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        httpService = new XUtilsHttpService();
        requestBean = new CommonDataBean();
        requestBean.setCustomerID(getUserInfo().getWYKHDA_ZJ());
        // Stays null for every request; only page and type change later.
        requestBean.setStoreType(null);

        // The popup has to be built before the menu can show it.
        initCategoryPopup();
        loadOrders();
    }


    public void loadOrders(){
        requestBean.setPage(page);
        requestBean.setType(selectedType);
        // The loader covers only an empty list; pull and load-more show their own indicators.
        if(orders.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        httpService.postJson(this, "/MyOrder", requestBean, "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                List<MyOrderBean> list = new Gson().fromJson(json, new TypeToken<List<MyOrderBean>>(){}.getType());
                if (list != null && list.size() > 0) {
                    // Page 0 replaces the list object, so setOrders is called each time to point
                    // the adapter at the current list.
                    if (page == 0) {
                        orders = list;
                    } else {
                        orders.addAll(list);
                    }
                    adapter.setOrders(orders);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page clears the orders, e.g. after switching to a status with
                    // no orders.
                    if (page == 0){
                        orders.clear();
                        adapter.setOrders(orders);
                        ToastUtils.showToast(MyOrderActivity.this, "没有数据");
                    } else {
                        ToastUtils.showToast(MyOrderActivity.this, "没有数据了");
                        // Steps back so the next load-more requests the same page again.
                        page--;
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String ex) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A failed load-more rolls the page back; page 0 stays at 0.
                if (page > 0) {
                    page--;
                }
            }
        });
    }



    private void initCategoryPopup() {
        popupWindow = new ListPopupWindow(this);
        BaseListAdapter<IntStringPair> adapter = new BaseListAdapter<IntStringPair>(this, R.layout.pop_item) {
            @Override
            public void convert(PopViewHolder holder, IntStringPair item, int postion) {
                holder.setImageResource(R.id.pop_img, item.icon);
                holder.setText(R.id.pop_text, item.name);
            }
        };
        List<IntStringPair> categoryList = new ArrayList<>();
        // Rows must stay in the same order as categories, since the click handler indexes
        // categories and sets selectedType by position.
        categoryList.add(new IntStringPair(R.mipmap.order_all, "全部"));
        categoryList.add(new IntStringPair(R.mipmap.order_dfk, "待付款"));
        categoryList.add(new IntStringPair(R.mipmap.order_dps, "待配送"));
        categoryList.add(new IntStringPair(R.mipmap.order_psz, "配送中"));
        categoryList.add(new IntStringPair(R.mipmap.order_tkz, "退款中"));
        categoryList.add(new IntStringPair(R.mipmap.order_ytk, "已退款"));
        categoryList.add(new IntStringPair(R.mipmap.order_ywc, "已完成"));
        categoryList.add(new IntStringPair(R.mipmap.order_yqx, "已取消"));
        adapter.setItems(categoryList);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryText.setText(categories[position]);
                // A new filter starts from page 0, so the reply replaces orders rather than
                // appending to the old status.
                selectedType = position;
                page = 0;
                popupWindow.dismiss();

                // 加载订单数据
                loadOrders();
            }
        });
    }


    private void initViews() {
        setContentView(R.layout.activity_my_order);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        categoryText = (TextView) findViewById(R.id.tv_category);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        // Visible from the start because the first load begins right after setup.
        loadingLayout.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // The adapter shares the orders list and this activity's handler, which is how it can ask
        // for an order's removal.
        adapter = new MyOrderAdapter(this, orders, handler);
        listView.setAdapter(adapter);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        });

        // 上拉加载更多
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                page++;
                loadOrders();
            }
        });

        // 子项点击不做处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Label matches the initial selectedType of 0.
        categoryText.setText(categories[selectedType]);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The popup is anchored to the toolbar, half the screen wide and shifted right by half,
        // e.g. on a 1080 px screen it is 540 px wide at offset 540, covering the right half.
        if (id == R.id.menu_more) {
            popupWindow.setAnchorView(toolbar);
            popupWindow.setWidth(ScreenUtils.getScreenWidth(this) / 2);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setHorizontalOffset(ScreenUtils.getScreenWidth(this) / 2);
            popupWindow.show();
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; requestCode is ignored, and an OrderID extra missing
        // from data gives -1, which removes nothing unless an order has that ID.
        if (resultCode == 1234) {
            int orderId = data.getIntExtra("OrderID", -1);
            removeOrder(orderId);
        }
    }

    // 删除订单项
    public void removeOrder(int orderId){
        // Removes the first order with a matching ID and stops; when nothing matches, the list and
        // adapter are left as they were.
        for(int i=0; i<orders.size(); i++){
            MyOrderBean order = orders.get(i);

            if(order.getID() == orderId){
                orders.remove(i);
                adapter.setOrders(orders);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Uses the same code 1234 as onActivityResult; arg1 must carry the order ID.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1234) {
                int orderId = msg.arg1;
                removeOrder(orderId);
            }
        }
    };


}
