/*
 * Shows the current user's flea market posts with their review state. onCreate builds the views,
 * request and HTTP client and installs an adapter over an empty list; onStart then posts to
 * /PersonalFleaMarketInfo, so the list reloads each time the screen becomes visible. Gson parses
 * the JSON reply and the result is swapped into the adapter, whose bindItemView fills each row and
 * sets a corner label from the review flag and the not-passed reason.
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
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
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

public class MyFleaMarketRecordActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView listView;
    private CommonAdapter<FleaMarketInfoBean> adapter;
    private RequestBean request;
    private XUtilsHttpService httpClient;
    private View loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to precede initAdapter, which sets the adapter on listView, and request and
        // httpClient must exist before onStart calls loadData.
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
     * Starting, empty backing list for the adapter; a successful load replaces adapter.list with
     * the reply's list, so this field is not updated afterwards.
     */
    List<FleaMarketInfoBean> fleaMarketList = new ArrayList<>();

    public void loadData() {
        // The loading view is shown before the request and hidden in both callbacks.
        loadingLayout.setVisibility(View.VISIBLE);

        // The user's WYKHDA_ZJ value goes into TZSC_KHWJ of the same request object reused by
        // every load.
        request.setTZSC_KHWJ(getUserInfo().getWYKHDA_ZJ());
        httpClient.postJson(this, "/PersonalFleaMarketInfo", request, getString(R.string.wait), new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<FleaMarketInfoBean>>() {
                }.getType();
                // Gson returns null for an empty reply, which the null check below covers.
                List<FleaMarketInfoBean> list = gson.fromJson(result, type);

                // A null or empty list only shows a toast and leaves the rows already shown;
                // otherwise the new list replaces the adapter's list and the view is refreshed.
                if (list == null || list.isEmpty()) {
                    ToastUtils.showToast(MyFleaMarketRecordActivity.this, "暂无相关信息");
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
        adapter = new CommonAdapter<FleaMarketInfoBean>(this, fleaMarketList, R.layout.my_fleamarket_item) {
            @Override
            public void bindItemView(CommonViewHolder helper, FleaMarketInfoBean item) {
                helper.setText(R.id.LXR, StringUtils.nullToEmpty(item.getTZSC_LXR()));
                // TZSC_LX 1, 2 and 3 map to 转让, 置换 and 赠送; any other value sets no LX text.
                if (item.getTZSC_LX() == 1) {
                    helper.setText(R.id.LX, "转让");
                } else if (item.getTZSC_LX() == 2) {
                    helper.setText(R.id.LX, "置换");

                } else if (item.getTZSC_LX() == 3) {
                    helper.setText(R.id.LX, "赠送");
                }
                helper.setText(R.id.BT, StringUtils.nullToEmpty(item.getTZSC_BT()));
                helper.setText(R.id.SJ, StringUtils.nullToEmpty(item.getTZSC_FBSJ()));
                LinearLayout layout = (LinearLayout) helper.findView(R.id.layout);
                // w is the screen width after DensityUtil.px2dip minus 20, passed to setTargetView
                // with 0 and RIGHT_TOP; if px2dip gives 360, w is 340.
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                int w = DensityUtil.px2dip(MyFleaMarketRecordActivity.this, screenWidth) - 20;
                // Reuse the status label if this item already has one
                LabelView labelView = (LabelView) helper.findView(12345);
                // A new label gets id 12345, the id the lookup above searches for, and a 40 by 120
                // size converted with dip2px.
                if (labelView == null) {
                    labelView = new LabelView(MyFleaMarketRecordActivity.this);
                    labelView.setId(12345);
                    labelView.setHeight(DensityUtil.dip2px(MyFleaMarketRecordActivity.this, 40));
                    labelView.setWidth(DensityUtil.dip2px(MyFleaMarketRecordActivity.this, 120));
                    labelView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                // Not reviewed with a reason shows 未通过 and the reason row, not reviewed without a
                // reason shows 审核中, reviewed without a reason shows 已通过; reviewed with a reason
                // matches no branch, so label and reason row are left untouched.
                if (!item.isTZSC_SH() && !StringUtils.isEmpty(item.getTZSC_WTGYY())) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.lable1));
                    labelView.setTargetView(layout, w, 0, LabelView.Gravity.RIGHT_TOP);
                    labelView.setText("未通过");
                    helper.findView(R.id.BSLYY).setVisibility(View.VISIBLE);
                    helper.setText(R.id.BSLYY, "未通过原因：" + StringUtils.nullToEmpty(item.getTZSC_WTGYY()));
                } else if (!item.isTZSC_SH() && StringUtils.isEmpty(item.getTZSC_WTGYY())) {
                    labelView.setBackgroundColor(getResources().getColor(R.color.lable2));
                    labelView.setTargetView(layout, w, 0, LabelView.Gravity.RIGHT_TOP);
                    labelView.setText("审核中");
                    helper.findView(R.id.BSLYY).setVisibility(View.GONE);
                } else if (item.isTZSC_SH() && StringUtils.isEmpty(item.getTZSC_WTGYY())) {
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
