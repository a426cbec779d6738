/*
 * Shows a paged list of complaint and suggestion records for the current room, with
 * pull-to-refresh and load-more. onCreate builds the views, initAdapter wires row binding and the
 * refresh listeners, and loadRecords fetches page pageIndex from /MatterInfo. pageIndex is shared
 * state: a refresh resets it to 0 and replaces the list, and load-more increments it and appends.
 * An empty or failed later page steps it back so the next load-more asks again. Tapping a row
 * opens ProgressItemActivity with that record.
 */
package com.melbebex.wyy_ov.ui.property;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RepairBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.DensityUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintandadviceRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Backs the adapter; page 0 replaces this reference, so loadRecords also reassigns
     * adapter.list to keep both pointing at the same list.
     */
    private List<RepairBean> records = new ArrayList<>();
    private CommonAdapter<RepairBean> adapter;
    private View loadingLayout;
    private Toolbar toolbar;
    /**
     * Zero-based page of the last request; it is incremented before a load-more request and rolled
     * back when that page yields nothing.
     */
    private int pageIndex = 0;
    /**
     * Sent as "Type" in every request so the server returns only this kind of record.
     */
    int requestType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_recoder);
        loadingLayout = findViewById(R.id.loading_lay);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The adapter must exist before loadRecords, because its callback calls
        // notifyDataSetChanged on it.
        initAdapter();
        loadRecords();

    }

    public void initAdapter() {
        adapter = new CommonAdapter<RepairBean>(this, records,
                R.layout.repair_recoder_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, RepairBean bean) {
                // Null fields are shown as blank text instead of the word "null".
                holder.setText(R.id.SJ,
                        StringUtils.nullToEmpty(bean.getWYBSQD_FSSJ()));
                holder.setText(R.id.BT,
                        StringUtils.nullToEmpty(bean.getWYBSQD_BSLX()));
                holder.setText(R.id.LR,
                        StringUtils.nullToEmpty(bean.getWYBSQD_BSLR()));
                holder.setText(R.id.BM,
                        "" + StringUtils.nullToEmpty(bean.getWYBSQD_GWMC()));
                LinearLayout layout = (LinearLayout) holder.findView(R.id.layout);
                // The label's horizontal offset is the screen width converted to dp minus 20,
                // placing it near the row's right edge.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                int widthInDp = DensityUtil.px2dip(
                        ComplaintandadviceRecordActivity.this,
                        width);
                // The label is looked up by the fixed id 12345 so a recycled row reuses its label;
                // only when none is found is a new one created and sized at 40 by 120 dp.
                LabelView label = (LabelView) holder.findView(12345);
                if (label == null) {
                    label = new LabelView(
                            ComplaintandadviceRecordActivity
                                    .this);
                    label.setId(12345);
                    label.setHeight(DensityUtil
                            .dip2px(ComplaintandadviceRecordActivity.this,
                                    40));
                    label.setWidth(DensityUtil
                            .dip2px(ComplaintandadviceRecordActivity.this,
                                    120));
                    label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                // Flags are tested in order and the first match picks the colour, so a record with
                // SFHF set skips the first two branches whenever they also require it to be unset.
                if (bean.isWYBSQD_SFJD() && !bean.isWYBSQD_SFHF() && !bean.isWYBSQD_SFWC()) {
                    label.setBackgroundColor(getResources().getColor(R.color.lable2));
                    label.setTargetView(layout, widthInDp - 20, 0, LabelView.Gravity.RIGHT_TOP);
                    label.setText("");
                } else if (bean.isWYBSQD_SFWC() && !bean.isWYBSQD_SFHF()) {
                    label.setBackgroundColor(getResources().getColor(R.color.lable3));
                    label.setTargetView(layout, widthInDp - 20, 0, LabelView.Gravity.RIGHT_TOP);
                    label.setText("");
                } else if(bean.isWYBSQD_SFHF()){
                	label.setBackgroundColor(getResources().getColor(R.color.lable1));
                    label.setTargetView(layout, widthInDp - 20, 0, LabelView.Gravity.RIGHT_TOP);
                    label.setText("");
                }else{
                	label.setBackgroundColor(getResources().getColor(R.color.state3));
                    label.setTargetView(layout, widthInDp - 20, 0, LabelView.Gravity.RIGHT_TOP);
                    label.setText("");
                }

            }
        };
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0, and a non-empty result replaces the whole
                // list.
                pageIndex = 0;
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The page is advanced before the request; the callbacks undo this when the page
                // is empty or the request fails.
                refreshLayout.setLoading(true);
                pageIndex++;
                loadRecords();
            }
        });
        listView.setOnItemClickListener(this);
    }

    public void loadRecords() {
        XUtilsHttpService httpService = new XUtilsHttpService();

        // The full-screen loading view appears only while nothing is shown; refresh and load-more
        // rely on their own indicators.
        if (records.isEmpty()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        JSONObject object;
        try {
            object = new JSONObject();
            object.put("", getRoomInfo().getFKGX_ZJ());
            object.put("Page", pageIndex);
            object.put("Type", requestType);
            // The request body carries the room link from getRoomInfo, the current page and the
            // record type.
            httpService.postJsonObject(this, "/MatterInfo", object, "",
                    new RequestCallback() {
                        @Override
                        public void onSuccess(String result) {
                            List<RepairBean> recordList = new Gson().fromJson(result, new TypeToken<List<RepairBean>>() {
                            }.getType());

                            if (recordList == null || recordList.isEmpty()) {
                                // An empty later page steps back, so with pageIndex 3 empty it
                                // returns to 2 and the next load-more asks for 3 again.
                                if (pageIndex > 0) {// 请求的是下一页
                                    // 但是recordList为空
                                    ToastUtils.showToast(
                                            ComplaintandadviceRecordActivity.this,
                                            "");
                                    pageIndex--;
                                } else {
                                    // An empty first page clears rows left over from earlier
                                    // loads.
                                    records.clear();
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showToast(
                                            ComplaintandadviceRecordActivity.this,
                                            "暂无更多信息");
                                }
                            } else {
                                if (pageIndex == 0) {
                                    // Page 0 takes the new list as-is; later pages append to the
                                    // existing one.
                                    records = recordList;
                                } else {
                                    records.addAll(recordList);
                                }
                                adapter.list = records;
                                adapter.notifyDataSetChanged();
                            }

                            // Every success clears the refresh, load-more and full-screen
                            // indicators, whichever one started the request.
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                            loadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String error) {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                            loadingLayout.setVisibility(View.GONE);
                            // A failure rolls back the page the same way an empty page does; page
                            // 0 stays at 0.
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    });
        } catch (JSONException e) {

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this,ProgressItemActivity.class);
        // The record at the tapped position is passed under the key "data".
        intent.putExtra("data", records.get(position));
        startActivity(intent);
    }

}
