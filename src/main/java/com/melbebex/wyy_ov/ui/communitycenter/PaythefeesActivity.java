/*
 * Lists the current room's payment records page by page, fetched as JSON from "/MyPayCostInfo" and
 * shown in a ListView through a CommonAdapter. onCreate must run initViews and initList before
 * loadRecords, because loadRecords uses loadingView, refreshLayout and recordAdapter.
 * Pull-to-refresh sets pageIndex to 0 and replaces the list. Load-more increments pageIndex and
 * appends the new rows, and an empty or failed response moves pageIndex back. Tapping a row opens
 * PaythefeesInfoActivity with that record in the "data" extra.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.PayRecordBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaythefeesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private RefreshLayout refreshLayout;
    private RoomInfoBean roomInfo;
    private View loadingView;
    private CommonAdapter<PayRecordBean> recordAdapter;
    private XUtilsHttpService httpClient;
    /**
     * On a page-0 result this is replaced by the new list, and later pages are appended to it.
     * recordAdapter.list is reassigned each time, so onItemClick and the adapter read the same
     * rows.
     */
    private List<PayRecordBean> records = new ArrayList<PayRecordBean>();
    /**
     * Zero-based page number sent as "Page"; it is incremented before a load-more request and
     * rolled back when that request brings nothing.
     */
    private int pageIndex;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle stateBundle) {
        super.onCreate(stateBundle);
        // Read once here; every request sends this room's FKGX_ZJ as its key.
        roomInfo = getRoomInfo();
        httpClient = new XUtilsHttpService();
        setContentView(R.layout.activity_paythefees);
        initViews();
        initList();
        loadRecords();
    }

    private void initList() {
        recordAdapter = new CommonAdapter<PayRecordBean>(this, records, R.layout.paythefees_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, PayRecordBean model) {
                // Swaps "T" for a space, so a time shaped like "yyyy-MM-ddTHH:mm:ss" shows as
                // "yyyy-MM-dd HH:mm:ss". The model is changed in place, so a later bind finds no
                // "T" and leaves it as it is.
                if (!StringUtils.isEmpty(model.getWYPZ_SKSJ()))
                    model.setWYPZ_SKSJ(model.getWYPZ_SKSJ().replace("T", " "));

                holder.setText(R.id.SJ, StringUtils.nullToEmpty(model.getWYPZ_SKSJ()));
                holder.setText(R.id.SKBH, "凭证号：" + StringUtils.nullToEmpty(model.getWYPZ_SKBH()));
                // The amount is converted to Float, formatted to two decimals and inserted into
                // the R.string.rmb format string.
                holder.setText(R.id.JE, getString(R.string.rmb, NumberFormatUtils.formatFloatTwoDecimals(Float.valueOf(model.getWYPZ_SKJE()))));
                holder.setText(R.id.type, StringUtils.nullToEmpty(model.getWYPZ_SKLX()));
            }
        };
        listView.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageIndex is reset before the request, so onSuccess sees page 0 and replaces
                // records instead of appending to them.
                pageIndex = 0;
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // Incremented before loading. Example: from page 2 a load-more asks for page 3; if
                // page 3 comes back empty, onSuccess returns pageIndex to 2, so the next load-more
                // asks for page 3 again.
                pageIndex++;
                loadRecords();
            }
        });
        listView.setOnItemClickListener(this);
    }

    public void loadRecords() {
        try {
            // The full loading overlay appears only when no rows are shown yet; refresh and
            // load-more rely on refreshLayout's own indicators.
            if (records.isEmpty())
                loadingView.setVisibility(View.VISIBLE);
            JSONObject object = new JSONObject();
            object.put("FKGX_ZJ", roomInfo.getFKGX_ZJ());
            object.put("Page", pageIndex);
            httpClient.postJsonObject(this, "/MyPayCostInfo", object, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    List<PayRecordBean> list = new Gson().fromJson(result, new TypeToken<List<PayRecordBean>>() {
                    } .getType());
                    if (null != list && !list.isEmpty()) {
                        // Page 0 replaces the whole list object, which drops rows from an earlier
                        // refresh instead of duplicating them.
                        if (pageIndex == 0) {
                            records = list;
                        } else {
                            records.addAll(list);
                        }
                        // Reassigned because records may now be a different list object than the
                        // one the adapter was built with.
                        recordAdapter.list = records;
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page means nothing more to show, so the load-more increment is
                        // undone; page 0 is never made negative.
                        if (pageIndex > 0) --pageIndex;
                    }
                    // All three indicators are cleared whether or not rows came back, so neither
                    // spinner stays on.
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onError(String error) {
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    if (pageIndex > 0) --pageIndex;
                }
            });
        } catch (JSONException e) {
        }
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading_lay);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The ListView here has no header views, so position indexes records directly.
        // PaythefeesInfoActivity reads this extra back with getSerializableExtra("data").
        intent.putExtra("data", records.get(position));
        intent.setClass(this, PaythefeesInfoActivity.class);
        startActivity(intent);
    }
}
