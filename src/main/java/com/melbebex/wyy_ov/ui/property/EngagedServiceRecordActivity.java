/*
 * Lists the room's special-service bookings page by page. initList binds each record's time, item,
 * content, booked time and acceptance state, and registers a pull-down that restarts at page 0 and
 * a pull-up that moves to the next page. Both then call loadRecords, which posts the room key and
 * pageIndex. The callbacks replace or extend records, roll the page back when nothing new arrives,
 * and end whichever indicator is running.
 */
package com.melbebex.wyy_ov.ui.property;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.ServiceRecordBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务记录，支持下拉刷新和上拉加载更多
 */
public class EngagedServiceRecordActivity extends BaseActivity {

    /**
     * Created over records. The callback points its list field at records again because records
     * can be swapped for a new object.
     */
    private CommonAdapter<ServiceRecordBean> recordAdapter;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private View loadingView;
    /**
     * The page loadRecords will send. A pull-up raises it first, and a failed or empty later page
     * lowers it again.
     */
    private int pageIndex = 0;
    private List<ServiceRecordBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engaged_service_record);
        setBackEnabled(true);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        loadingView = findViewById(R.id.loading_lay);
        listView = (ListView) findViewById(R.id.listView);
        initList();
        loadRecords();
    }

    public void initList() {
        // Must be assigned before loadRecords runs, since both callbacks use recordAdapter.
        recordAdapter = new CommonAdapter<ServiceRecordBean>(this, records, R.layout.engaged_service_record_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, ServiceRecordBean bean) {
                holder.setText(R.id.FSSJ, StringUtils.nullToEmpty(bean.getTYFW_FSSJ()));
                holder.setText(R.id.FWXM, StringUtils.nullToEmpty(bean.getTYFW_FWXM()));
                holder.setText(R.id.LR, StringUtils.nullToEmpty(bean.getTYFW_LR()));
                holder.setText(R.id.YDSJ, "预约时间：" + StringUtils.nullToEmpty(bean.getTYFW_YDSJ()));
                String state;
                // An accepted record shows as accepted even if a refusal reason is present.
                if (bean.isTYFW_SFSL()) {
                    state = "已受理";
                } else if (!StringUtils.isEmpty(bean.getTYFW_BSLYY())) {
                    state = "不受理：" + bean.getTYFW_BSLYY();
                } else {
                    state = "待受理";
                }
                holder.setText(R.id.state, state);
            }
        };
        listView.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets to the first page, so a successful answer replaces all loaded
                // rows.
                pageIndex = 0;
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // For example, after pages 0 and 1 have loaded, a pull-up requests page 2. An
                // empty answer puts pageIndex back to 1.
                pageIndex++;
                loadRecords();
            }
        });
    }

    public void loadRecords() {
        // The full-screen loading view appears only while nothing is listed. Otherwise the swipe
        // or load-more indicator is the only feedback.
        if (records.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("FKGX_ZJ", getRoomInfo().getFKGX_ZJ());
            params.put("Page", pageIndex);
            new XUtilsHttpService().postJsonObject(this, "/EngagedServiceList", params, "", new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    List<ServiceRecordBean> list = new Gson().fromJson(data, new TypeToken<List<ServiceRecordBean>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {
                        if (pageIndex == 0) {
                            // The parsed list itself becomes records, so the old list object is
                            // dropped, not cleared.
                            records = list;
                        } else {
                            records.addAll(list);
                        }
                    } else {
                        if (pageIndex > 0) {
                            pageIndex--;
                        } else {
                            // An empty page 0 means the room has no bookings, so any earlier rows
                            // are removed before the toast.
                            records.clear();
                            ToastUtils.showToast(EngagedServiceRecordActivity.this, "暂无更多信息");
                        }
                    }
                    // Without this, a page-0 replacement would leave the adapter showing the
                    // previous list object.
                    recordAdapter.list = records;
                    recordAdapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onError(String msg) {
                    // A failed later page is undone so that the next pull-up retries the same
                    // page.
                    if (pageIndex > 0) {
                        pageIndex--;
                    }
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
