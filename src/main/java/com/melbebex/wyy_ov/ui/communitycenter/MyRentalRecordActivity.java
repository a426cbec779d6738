/*
 * Shows the current user's rental and sale posts with their review state. onCreate builds the
 * views, request and HTTP client and installs an adapter over an empty list; onStart posts to
 * /PersonalRentalInfo, so the list reloads whenever the screen becomes visible. Gson parses the
 * JSON reply into RentalBean items for the adapter, and bindItemView fills each row and a corner
 * label chosen from the review flag and the not-passed reason.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RentalBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.flyco.labelview.LabelView;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.DensityUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRentalRecordActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView listView;
    private CommonAdapter<RentalBean> adapter;
    private RequestBean request;
    private XUtilsHttpService httpClient;
    private View loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView comes before initAdapter, which needs listView, and request and httpClient are
        // created before onStart triggers loadData.
        initView();
        request = new RequestBean();
        httpClient = new XUtilsHttpService();
        initAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    public void initView() {
        setContentView(R.layout.activity_my_rental_record);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingLayout = findViewById(R.id.loading_lay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Starting backing list for the adapter; a successful load swaps adapter.list for the parsed
     * list instead of filling this one.
     */
    List<RentalBean> rentalList = new ArrayList<>();

    public void loadData() {
        // Shown before the request and hidden again in onSuccess and onError alike.
        loadingLayout.setVisibility(View.VISIBLE);

        // Only CZCS_KHWJ is set, from the user's WYKHDA_ZJ, on the request object that every load
        // reuses.
        request.setCZCS_KHWJ(getUserInfo().getWYKHDA_ZJ());
        httpClient.postJson(this, "/PersonalRentalInfo", request, getString(R.string.wait), new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<RentalBean>>() {
                }.getType();
                // Gson yields null for an empty reply, which the next check covers along with an
                // empty array.
                List<RentalBean> list = gson.fromJson(result, type);

                // On null or empty the toast shows and rows from an earlier load stay on screen.
                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(MyRentalRecordActivity.this, "暂无更多信息");
                } else {
                    adapter.list = list;
                    adapter.notifyDataSetChanged();
                }
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onError(String result) {

                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

    public void initAdapter() {
        adapter = new CommonAdapter<RentalBean>(this, rentalList, R.layout.my_rentalinfo_item) {

            @Override
            public void bindItemView(CommonViewHolder helper, RentalBean item) {

                helper.setText(R.id.LXR, StringUtils.nullToEmpty(item.getCZCS_LXR()));
                // Only CZCS_LX 1 shows 出租; every other value, 0 included, shows 出售.
                if (item.getCZCS_LX() == 1) {
                    helper.setText(R.id.LX, "出租");
                } else {
                    helper.setText(R.id.LX, "出售");
                }
                helper.setText(R.id.BT, StringUtils.nullToEmpty(item.getCZCS_BT()));
                helper.setText(R.id.SJ, StringUtils.nullToEmpty(item.getCZCS_FBSJ()));
                // These two values skip nullToEmpty, so a null one appears as the text null inside
                // the parentheses.
                helper.setText(R.id.HXMC, "(" + item.getCZCS_HXMC() + "/" + item.getCZCS_CZLX() + ")");
                LinearLayout layout = (LinearLayout) helper.findView(R.id.layout);
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // w is the px2dip screen width less 20, given to setTargetView with 0 and
                // RIGHT_TOP; a px2dip result of 411 gives w 391.
                int w = DensityUtil.px2dip(MyRentalRecordActivity.this, screenWidth) - 20;
                // Reuse the status label if this item already has one
                LabelView labelView = (LabelView) helper.findView(12345);
                // When the lookup finds nothing, the new label takes id 12345 so that lookup
                // matches it, with a 40 by 120 size passed through dip2px.
                if (labelView == null) {
                    labelView = new LabelView(MyRentalRecordActivity.this);
                    labelView.setId(12345);
                    labelView.setHeight(DensityUtil.dip2px(MyRentalRecordActivity.this, 40));
                    labelView.setWidth(DensityUtil.dip2px(MyRentalRecordActivity.this, 120));
                    labelView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                // Not approved with a reason shows the reason row, not approved without one is
                // pending, approved is passed, whatever reason is left.
                if (!item.isCZCS_SH() && !StringUtils.isEmpty(item.getCZCS_WTGYY())) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.lable1));
                    labelView.setTargetView(layout, w, 0, LabelView.Gravity.RIGHT_TOP);
                    labelView.setText("未通过");
                    // Only the not-passed branch shows BSLYY and the other two hide it; since the
                    // three branches cover every item, the row always gets one of these states.
                    helper.findView(R.id.BSLYY).setVisibility(View.VISIBLE);
                    helper.setText(R.id.BSLYY, "未通过原因：" + StringUtils.nullToEmpty(item.getCZCS_WTGYY()));
                } else if (!item.isCZCS_SH() && StringUtils.isEmpty(item.getCZCS_WTGYY())) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.lable2));
                    labelView.setTargetView(layout, w, 0, LabelView.Gravity.RIGHT_TOP);
                    labelView.setText("审核中");
                    helper.findView(R.id.BSLYY).setVisibility(View.GONE);
                } else if (item.isCZCS_SH()) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.lable3));
                    labelView.setTargetView(layout, w, 0, LabelView.Gravity.RIGHT_TOP);
                    labelView.setText("已通过");
                    helper.findView(R.id.BSLYY).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
    }
}
