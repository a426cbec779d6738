/*
 * Shows a paged, pull-to-refresh list of nearby stores filtered by the category passed in the
 * starting intent. Tapping a row opens the store's detail screen, and submitting a search opens a
 * search screen. onCreate builds the shared query bean, wires the views, then calls loadStores;
 * the refresh and load-more listeners adjust the page field and call loadStores again. loadStores
 * posts the query to /StoreList, and its callback either replaces the list (page 0) or appends to
 * it, then hands the list back to the adapter. The page and stores fields are shared between the
 * listeners, the request callback and the item click handler.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.CommonDataBean;
import com.melbebex.wyy_ov.data.bean.StoreBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.SoftInputUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商铺、商户界面
 */
@SuppressLint({"InflateParams", "NewApi"})
public class AroundMallActivity extends BaseActivity implements
        SearchView.OnQueryTextListener {

    private ListView listView;
    private CommonAdapter<StoreBean> adapter;
    private List<StoreBean> stores;
    // Reused for every request: onCreate sets the user field once, and loadStores rewrites page,
    // store type and type before each post.
    private CommonDataBean queryData;
    private SearchView searchView;
    private HttpService requester;
    private String category;// 类型区分
    private RefreshLayout refreshLayout;
    private Toolbar toolbar;
    private RelativeLayout loadingLayout;

    // Zero-based page index sent with each request; 0 means a fresh load that replaces the list,
    // and higher values append to it.
    private int page = 0;
    
    // Sent with every query as its type; no code in this class changes it from 0.
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aroundmall);

        category = getIntent().getStringExtra("category");
        queryData = new CommonDataBean();
        // The query is tied to the current user's XMBS value, set once here and kept for all later
        // pages.
        queryData.setYXDID(getUserInfo().getXMBS());

        // initViews must run before loadStores, which uses loadingLayout, refreshLayout and
        // adapter.
        initViews();

        requester = new XUtilsHttpService();
        loadStores();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.around_store, menu);
        searchView = (SearchView) menu.findItem(R.id.menu_search)
                .getActionView();
        // The menu item may have no action view, so the listener is attached only when the lookup
        // returns one.
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @SuppressLint("InflateParams")
    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_lay);
        loadingLayout.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the callback replace the list instead of appending to
                // it.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadStores();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // The page is advanced before the request; the callback steps it back if that page
                // comes back empty, and onError does the same on failure.
                page++;
                loadStores();
            }
        });

        stores = new ArrayList<StoreBean>();
        adapter = new CommonAdapter<StoreBean>(this, stores, R.layout.store_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, StoreBean bean) {
                holder.setText(R.id.store_name, StringUtils.nullToEmpty(bean.getStoreName()));
                ImageView imageView = (ImageView) holder.findView(R.id.state_pic);
                // Setting visibility in both branches makes the icon depend only on this store,
                // not on whatever the row view showed before.
                if (bean.isIsDelivery()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                // Date and time ranges arrive comma-separated and are shown on one line with 至
                // between the ends, e.g. date "Mon,Fri" and time "9:00,18:00" give "Mon至Fri
                // 9:00至18:00"; a missing part becomes empty, but the separating space stays.
                holder.setText(
                        R.id.store_time,
                        (!StringUtils.isEmpty(bean.getBusinessDate()) ? bean
                                .getBusinessDate().replace(",", "至") : "")
                                + " "
                                + (!StringUtils.isEmpty(bean.getBusinessTime()) ? bean
                                .getBusinessTime().replace(",", "至") : ""));

                // The minimum order amount is always shown, and delivery instructions are appended
                // after a slash only when present, e.g. an amount printing as 20 with instructions
                // X gives "20 元起送/X".
                if (StringUtils.isEmpty(bean.getDeliveryInstructions())) {
                    holder.setText(R.id.note, StringUtils.nullToEmpty(String.valueOf(bean.getDeliveryAmount())) + " 元起送");
                } else {
                    holder.setText(
                            R.id.note,
                            StringUtils.nullToEmpty(String.valueOf(bean.getDeliveryAmount())) + " 元起送"
                                    + "/"
                                    + StringUtils.nullToEmpty(bean.getDeliveryInstructions()));
                }
                holder.loadImage(R.id.store_img, bean.getHeadPhoto());

            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AroundMallActivity.this, StoreDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes stores, which is the same list the adapter shows.
                bundle.putSerializable("data", stores.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    private void loadStores() {
        queryData.setPage(page);
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // loading state that onLoad sets on refreshLayout.
        if (page < 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (category.equals("全部")) {
            queryData.setStoreType("");
        } else {
            queryData.setStoreType(category);
        }// 此处将点击类型进行过滤业务数据 若是为点击全部时，直接配置为""
        queryData.setType(type);
        // Posts the shared query to /StoreList; the callback receives the response body and parses
        // it as a JSON array of stores.
        requester.postJson(this, "/StoreList", queryData, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                List<StoreBean> list = new Gson().fromJson(result, new TypeToken<List<StoreBean>>() {
                }.getType());

                if (list != null && list.size() > 0) {
                    if (page == 0) {
                        // On page 0 the field takes the new list object itself, so the old list is
                        // dropped and the adapter must be pointed at it below.
                        stores = list;
                    } else {
                        stores.addAll(list);
                    }

                    // Reassigning is needed because stores may now be a different object from the
                    // one given to the adapter's constructor; the item click handler also reads
                    // stores, so both must refer to the same list.
                    adapter.list = stores;
                    adapter.notifyDataSetChanged();
                } else {
                    if (page == 0) {
                        ToastUtils.showToast(AroundMallActivity.this, "暂无相关店铺信息");
                    } else {
                        ToastUtils.showToast(AroundMallActivity.this, "暂无更多相关店铺信息");
                        // An empty later page means the end was reached; with page 3 empty, page
                        // returns to 2, and the next load-more asks for 3 again.
                        page--;
                    }
                }

                // All three indicators are cleared on every success path, whether or not any
                // stores came back.
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String result) {
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A failed load-more rolls back its page too, so the next pull asks for it again.
                if (page > 0) {
                    page--;
                }
            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SoftInputUtils.hideSoftInput(this, searchView);
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("name", query);
        intent.putExtra("storeType", category);// 传递查询类型
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }
}
