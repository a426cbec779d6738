/*
 * Shows one payment record: a header view filled from the PayRecordBean passed in the "data"
 * extra, and below it that record's line items fetched from "/MyPayCostInfoDetail" using the
 * record's WYPZ_ZJ. onCreate reads the record before initViews so the header can be filled, and
 * initAdapter must run before loadDetails because the callback uses detailAdapter and
 * refreshLayout. Pull-to-refresh repeats the same single request; there is no paging. A non-empty
 * response replaces all rows, and an empty one keeps the rows already shown.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.PayRecordBean;
import com.melbebex.wyy_ov.data.bean.PayRecordDetailBean;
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

public class PaythefeesInfoActivity extends BaseActivity {
    private ListView listView;
    private RefreshLayout refreshLayout;
    private XUtilsHttpService httpClient;
    /**
     * Replaced wholesale by each non-empty response, and detailAdapter.list is pointed at the new
     * list.
     */
    List<PayRecordDetailBean> details = new ArrayList<PayRecordDetailBean>();
    private CommonAdapter<PayRecordDetailBean> detailAdapter;
    private TextView headerTypeText, timeText, codeText, amountText, idText;
    /**
     * Null when the extra is missing; then the header fields keep their layout text and
     * loadDetails sends no request.
     */
    PayRecordBean payRecord;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle stateBundle) {
        super.onCreate(stateBundle);
        payRecord = (PayRecordBean) getIntent().getSerializableExtra("data");
        httpClient = new XUtilsHttpService();
        initViews();
        initAdapter();
        loadDetails();
    }

    private void initAdapter() {
        detailAdapter = new CommonAdapter<PayRecordDetailBean>(this, details, R.layout.fees_item) {

            @Override
            public void bindItemView(CommonViewHolder holder, PayRecordDetailBean model) {

                // Both time fields get "T" swapped for a space in place, as in the payment list,
                // so a value shaped like "yyyy-MM-ddTHH:mm:ss" shows with a space instead.
                if (!StringUtils.isEmpty(model.getWYSFMX_FYNY())) {
                    model.setWYSFMX_FYNY(model.getWYSFMX_FYNY().replace("T", " "));
                }
                if (!StringUtils.isEmpty(model.getWYSFMX_GXSJ())) {
                    model.setWYSFMX_GXSJ(model.getWYSFMX_GXSJ().replace("T", " "));
                }
                holder.setText(R.id.WYSFMX_FYNY, StringUtils.nullToEmpty(model.getWYSFMX_FYNY()));
                holder.setText(R.id.WYSFMX_FYMC, StringUtils.nullToEmpty(model.getWYSFMX_FYMC()));
                // Each of the three amounts is converted to Double, formatted to two decimals and
                // inserted into the R.string.rmb format string.
                holder.setText(R.id.WYSFMX_SKJE, getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(model.getWYSFMX_SKJE()))));
                holder.setText(R.id.WYSFMX_SKZLJ, getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(model.getWYSFMX_SKZLJ()))));
                holder.setText(R.id.WYSFMX_HJ, getString(R.string.rmb, NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(model.getWYSFMX_HJ()))));
            }
        };
        listView.setAdapter(detailAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no page state, a refresh just repeats the same request for the same record.
                refreshLayout.setRefreshing(true);
                loadDetails();
            }
        });
    }

    public void loadDetails() {
        // The request runs only when a record came with the intent.
        if (null != payRecord) {
            try {
                JSONObject object = new JSONObject();
                object.put("WYSFMX_SKPZWJ", payRecord.getWYPZ_ZJ());
                httpClient.postJsonObject(this, "/MyPayCostInfoDetail", object, getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        List<PayRecordDetailBean> list = new Gson().fromJson(result, new TypeToken<List<PayRecordDetailBean>>() {
                        }.getType());
                        // An empty or null response leaves the current rows in place instead of
                        // clearing them.
                        if (null != list && !list.isEmpty()) {
                            details = list;
                            detailAdapter.list = details;
                            detailAdapter.notifyDataSetChanged();
                        }
                        // Called on both success and error, so the refresh spinner always stops
                        // once a request ends.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(String error) {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } catch (JSONException e) {
            }
        }
    }

    public void initViews() {
        // The layout is set here, before any lookup, because onCreate does not call setContentView
        // itself.
        setContentView(R.layout.activity_paythefees_info);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

        // initViews runs before initAdapter, so this header is added to the ListView before
        // setAdapter is called. As a header it takes position 0 in the ListView.
        View headerView = getLayoutInflater().inflate(R.layout.paythefeesinfo_header, null);
        headerTypeText = (TextView) headerView.findViewById(R.id.WYPZ_SKLX);
        idText = (TextView) headerView.findViewById(R.id.WYPZ_SKBS);
        amountText = (TextView) headerView.findViewById(R.id.WYPZ_SKJE);
        codeText = (TextView) headerView.findViewById(R.id.WYPZ_SKBH);
        timeText = (TextView) headerView.findViewById(R.id.WYPZ_SKSJ);
        listView.addHeaderView(headerView);

        if (null != payRecord) {
            // String concatenation turns whatever getWYPZ_SKBS returns into text; a null reference
            // would show as "null".
            idText.setText("" + payRecord.getWYPZ_SKBS());
            headerTypeText.setText(StringUtils.nullToEmpty(payRecord.getWYPZ_SKLX()));
            // The amount is converted to Float and shown to two decimals after a leading space.
            amountText.setText(" " + NumberFormatUtils.formatFloatTwoDecimals(Float.valueOf(payRecord.getWYPZ_SKJE())));
            codeText.setText(StringUtils.nullToEmpty(payRecord.getWYPZ_SKBH()));
            // The time is shown as it arrives in the record, with no "T" replacement of its own.
            timeText.setText(StringUtils.nullToEmpty(payRecord.getWYPZ_SKSJ()));
        }
    }
}
