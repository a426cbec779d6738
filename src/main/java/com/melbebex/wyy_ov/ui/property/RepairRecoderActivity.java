/*
 * Shows the repair history for the current room as a paged list. loadRepairs posts the room key,
 * the page number and a type to /MatterInfo and reads the reply as a list of RepairBean. Page 0
 * replaces the list and later pages add to it. Pulling down resets to page 0, and the load-more
 * action moves to the next page. When a later page comes back empty or the request fails, the page
 * number is moved back, so the next load-more asks for the same page again. Tapping a row opens
 * ProgressItemActivity with that row's bean.
 */
package com.melbebex.wyy_ov.ui.property;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.labelview.LabelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.RepairBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.RefreshLayout;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairRecoderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Toolbar toolbar;
    private CommonAdapter<RepairBean> repairAdapter;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private View loadingView;
    /**
     * Zero-based page number sent as "Page". It is raised before a load-more request and lowered
     * again if that page gives nothing.
     */
    private int pageIndex = 0;
    /**
     * Sent as "Type" with each request; this screen keeps it at 1.
     */
    int requestType = 1;
    /**
     * Shared with the adapter. A page-0 result replaces this reference, which is why loadRepairs
     * points repairAdapter.list at it again.
     */
    private List<RepairBean> repairList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_recoder);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        loadingView = findViewById(R.id.loading_lay);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initList();
        // The first load runs with pageIndex 0 and an empty list, so the full-screen loading view
        // is shown.
        loadRepairs();
    }

    public void initList() {
        repairAdapter = new CommonAdapter<RepairBean>(this, repairList, R.layout.repair_recoder_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, RepairBean bean) {
                holder.setText(R.id.SJ, StringUtils.nullToEmpty(bean.getWYBSQD_FSSJ()));
                holder.setText(R.id.BT, StringUtils.nullToEmpty(bean.getWYBSQD_BSLX()));
                holder.setText(R.id.LR, StringUtils.nullToEmpty(bean.getWYBSQD_BSLR()));
                holder.setText(R.id.BM, ""+StringUtils.nullToEmpty(bean.getWYBSQD_GWMC()));
                LabelView labelView = (LabelView) holder.findView(R.id.labelView);
                // The checks run in order and the first match sets the color. SFJD with neither
                // SFHF nor SFWC gives lable2. SFWC without SFHF gives lable3. Any bean with SFHF
                // gives lable1. Everything else, including SFJD with SFWC, gives state3.
                if (bean.isWYBSQD_SFJD() && !bean.isWYBSQD_SFHF() && !bean.isWYBSQD_SFWC()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable2));
                    labelView.setText("");
                } else if (bean.isWYBSQD_SFWC() && !bean.isWYBSQD_SFHF()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable3));
                    labelView.setText("");
                } else if (bean.isWYBSQD_SFHF()) {
                    labelView.setBgColor(getResources().getColor(R.color.lable1));
                    labelView.setText("");
                } else {
                    labelView.setBgColor(getResources().getColor(R.color.state3));
                    labelView.setText("");
                }
            }
        };
        listView.setAdapter(repairAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 0, and the page-0 result replaces the list.
                pageIndex = 0;
                refreshLayout.setRefreshing(true);
                loadRepairs();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(true);
                // The page is raised before the request. onSuccess or onError lowers it again if
                // the page brings nothing.
                pageIndex++;
                loadRepairs();
            }
        });
        listView.setOnItemClickListener(this);
    }

    public void loadRepairs() {
        XUtilsHttpService httpService = new XUtilsHttpService();
        // The loading view is shown only when nothing is on screen yet; refresh and load-more use
        // their own indicators.
        if (repairList.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("", getRoomInfo().getFKGX_ZJ());
            params.put("Page", pageIndex);
            params.put("Type", requestType);
            httpService.postJsonObject(this, "/MatterInfo", params, "", new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    List<RepairBean> list = new Gson().fromJson(data, new TypeToken<List<RepairBean>>() {
                    }.getType());
                    if (!list.isEmpty()) {
                        // Page 0 replaces the list and any later page adds to it. For example,
                        // pages 0 and 1 of ten rows each give twenty rows in order.
                        if (pageIndex == 0) {
                            repairList = list;
                        } else {
                            repairList.addAll(list);
                        }
                    } else {
                        // An empty later page means the end of the list, so the page goes back
                        // down to the last page that had rows. An empty page 0 clears the list.
                        if (pageIndex > 0) {
                            pageIndex--;
                            ToastUtils.showToast(RepairRecoderActivity.this, "");
                        } else {
                            repairList.clear();
                            ToastUtils.showToast(RepairRecoderActivity.this,"暂无更多信息");
                        }
                    }
                    // Every success path ends here and stops the loading view and both indicators.
                    repairAdapter.list = repairList;
                    repairAdapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onError(String msg) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    loadingView.setVisibility(View.GONE);
                    // Lowers the page after a failed load-more, so the next attempt asks for the
                    // same page.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProgressItemActivity.class);
        // The row position indexes repairList directly, and the bean is passed whole as the "data"
        // extra.
        intent.putExtra("data", repairList.get(position));
        startActivity(intent);
    }

}
