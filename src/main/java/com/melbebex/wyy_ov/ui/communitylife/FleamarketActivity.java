/*
 * Shows a paged list of flea market entries fetched by POST to /FleaMarketInfo, with
 * pull-to-refresh, load-more, a type filter chosen from a popup, and a publish menu action gated
 * by user type and permissions. The fields page and typeFilter are the shared state: each trigger
 * (creation, refresh, load more, filter choice) sets them and then calls loadData, which copies
 * them into the reused request before posting. The success callback either replaces items (page 0)
 * or appends to it, then points the adapter at items; when a later page comes back empty or fails,
 * page is stepped back so the next load-more asks for the same page again. Tapping a row hands
 * that entry to FleaMarketItemActivity.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳蚤市场
 */
public class FleamarketActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private ListView listView;
    private CheckBox checkBox;
    private RefreshLayout refreshLayout;
    /**
     * Read once in onCreate; its XMBS is sent with every list request.
     */
    private RoomInfoBean roomInfo;
    private CommonAdapter<FleaMarketInfoBean> adapter;
    /**
     * Zero-based index of the last requested page, moved back by one when a later page returns
     * nothing or fails.
     */
    private int page = 0;
    /**
     * Rows shown by the adapter; on a first-page success this field is replaced by the parsed list
     * itself, which is why adapter.list is reassigned after each load.
     */
    private List<FleaMarketInfoBean> items = new ArrayList<>();
    private XUtilsHttpService apiClient;
    private RequestBean request;
    private View loadingView;
    /**
     * TZSC_LX value sent with every request: 0 at start and for item0, 1 to 3 for item1 to item3.
     */
    private int typeFilter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomInfo = getRoomInfo();
        // Built once and reused; only page and TZSC_LX change between calls.
        request = new RequestBean();
        request.setXMBS(roomInfo.getXMBS());

        apiClient = new XUtilsHttpService();
        // initViews must run first: initAdapter attaches to listView and loadData uses
        // loadingView, both found there.
        initViews();
        initAdapter();
        loadData();
    }

    /**
     * 实例化ListView适配器
     */
    private void initAdapter() {
        adapter = new CommonAdapter<FleaMarketInfoBean>(this, items, R.layout.fleamarket_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, FleaMarketInfoBean source) {
                holder.setText(R.id.TZSC_BT, StringUtils.nullToEmpty(source.getTZSC_BT()));
                holder.setText(R.id.TZSC_FBSJ, StringUtils.nullToEmpty(source.getTZSC_FBSJ()));
                holder.setText(R.id.TZSC_JE,
                        StringUtils.nullToEmpty(getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(source.getTZSC_JE())))));
                holder.loadImage(R.id.TZSC_SLT, source.getTZSC_SLT());
                // Id 12345 is used to find a label made for this row in an earlier binding; a new
                // label gets that id when none is found.
                LabelView label = (LabelView) holder.findView(12345);
                if (label == null) {
                    label = new LabelView(FleamarketActivity.this);
                    label.setId(12345);
                }

                // TZSC_LX 3, 1 and 2 map to 赠送, 转让 and 置换 with colors state3, state2 and state1;
                // any other value leaves the label as it was.
                if (source.getTZSC_LX() == 3) {
                    label.setBackgroundColor(getResources().getColor(R.color.state3));
                    label.setTargetView(holder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    label.setText("赠送");
                } else if (source.getTZSC_LX() == 1) {
                    label.setBackgroundColor(getResources().getColor(R.color.state2));
                    label.setTargetView(holder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    label.setText("转让");
                } else if (source.getTZSC_LX() == 2) {
                    label.setBackgroundColor(getResources().getColor(R.color.state1));
                    label.setTargetView(holder.findView(R.id.TZSC_SLT), 92, 10, LabelView.Gravity.LEFT_TOP);
                    label.setText("置换");
                }
            }
        };
        listView.setAdapter(adapter);
    }

    public void initViews() {
        setContentView(R.layout.activity_fleamarket);
        loadingView = findViewById(R.id.loading_lay);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkBox.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the response replace the list instead of extending it.
                page = 0;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The footer spinner is turned on only when page was already above 0 before this
                // load, that is from the second load-more on.
                if (page > 0) {
                    refreshLayout.setLoading(true);
                }
                // Incremented before the request; the callbacks undo it when the page is empty or
                // the call fails.
                page++;
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FleamarketActivity.this, FleaMarketItemActivity.class);
                // The entry at the tapped position goes in the "data" extra, so items must still
                // match what the adapter shows.
                intent.putExtra("data", items.get(position));
                startActivity(intent);
            }
        });
    }

    public void loadData() {
        request.setPage(page);
        // The full-screen loading view appears only when nothing is listed; with rows present the
        // refresh indicators are the only feedback.
        if (items.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        request.setTZSC_LX(typeFilter);
        apiClient.postJson(FleamarketActivity.this, "/FleaMarketInfo", request, "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // A null result or an empty array falls into the else branch below.
                List<FleaMarketInfoBean> list = new Gson().fromJson(json, new TypeToken<List<FleaMarketInfoBean>>() {}.getType());
                if (list != null && !list.isEmpty()) {
                    // Page 0 takes the parsed list as items; later pages append to the existing
                    // list.
                    if (page < 1) {
                        items = list;
                    } else {
                        items.addAll(list);
                    }
                } else {
                    // Example: page 2 is empty, a toast is shown and page returns to 1, so the
                    // next load-more requests page 2 again.
                    if (page > 0) {
                        ToastUtils.showToast(getBaseContext(), "信息已全部显示完毕！");
                        page--;
                    } else {
                        ToastUtils.showToast(getBaseContext(), "暂无更多信息");
                        // An empty first page clears the list, so rows from the previous filter do
                        // not stay on screen.
                        items.clear();
                    }
                }
                // Needed because items may now be a different list object than the one the adapter
                // held.
                adapter.list = items;
                adapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
            }

            @Override
            public void onError(String msg) {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoading(false);
                // A failed later page is rolled back like an empty one; page 0 is left as is.
                if (page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fleamarket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // User type 2 may publish only with a permission whose YKQX_GNMC is 跳蚤市场, type 3 is
            // always refused, and every other type opens the publish screen directly.
            if (getRoomInfo().getUserType() == 2) {
                List<PermissionsBean> beans = getPermissions();
                for (PermissionsBean bean : beans) {
                    if(bean.getYKQX_GNMC().equals("跳蚤市场")){
                        openActivity(FleamarkReleaseActivity.class);
                        return true;
                    }
                }
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            } else if (getRoomInfo().getUserType() == 3) {
                ToastUtils.showToast(this, "您的权限不能进行此操作");
                return true;
            }else {
                openActivity(FleamarkReleaseActivity.class);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The checkbox is the only view registered with this listener, so the popup is anchored to
        // it.
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_fleamarket_type, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // Each choice sets the filter, restarts at page 0 and reloads, so the new type
                // replaces the current rows.
                if (id == R.id.item0) {
                    typeFilter = 0;
                    page = 0;
                    loadData();
                } else if (id == R.id.item1) {
                    typeFilter = 1;
                    page = 0;
                    loadData();
                } else if (id == R.id.item2) {
                    typeFilter = 2;
                    page = 0;
                    loadData();
                } else if (id == R.id.item3) {
                    typeFilter = 3;
                    page = 0;
                    loadData();
                }
                // The checkbox shows the title of the picked menu item as the current filter.
                checkBox.setText(menuItem.getTitle());
                return true;
            }
        });
        popupMenu.show();
    }
}
