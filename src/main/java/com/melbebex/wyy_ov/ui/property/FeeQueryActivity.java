/*
 * Lists one room's unpaid fees with their total and note, and starts a WeChat payment for all of
 * them. The room comes from the intent, or from the stored room info when the intent has none.
 * loadFees posts the room keys to the cost query and flattens each Cost group's CostInfo entries
 * into the adapter's list. pay sends the room identifiers to the payment endpoint and copies keys
 * from the first returned entry into the static Constants fields. Only then does it ask
 * WxPayHelper to pay with the prepay id. advance opens the prepayment screen for the same room.
 */
package com.melbebex.wyy_ov.ui.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.pay.WxPayHelper;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.Cost;
import com.melbebex.wyy_ov.data.bean.CostBean;
import com.melbebex.wyy_ov.data.bean.CostInfo;
import com.melbebex.wyy_ov.data.bean.PayResultBean;
import com.melbebex.wyy_ov.data.bean.PropertyPayBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用查询：房间的欠费明细、合计，以及微信缴费
 */
public class FeeQueryActivity extends BaseActivity {

    private TextView addressView, totalView, noteView;
    private ListView listView;
    private CommonAdapter<CostInfo> costAdapter;
    /**
     * Backing list of costAdapter. It is cleared and refilled in place, so the adapter never needs
     * a new reference.
     */
    private List<CostInfo> costInfos = new ArrayList<>();
    private RoomInfoBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_query);
        setBackEnabled(true);
        addressView = (TextView) findViewById(R.id.address);
        totalView = (TextView) findViewById(R.id.total);
        noteView = (TextView) findViewById(R.id.note);
        listView = (ListView) findViewById(R.id.listView);

        // HomeFragment passes the room as "RoomInfoBean"; WXPayEntryActivity comes back with only
        // "payResult", so the stored room is used then.
        room = (RoomInfoBean) getIntent().getSerializableExtra(RoomInfoBean.class.getSimpleName());
        if (room == null) {
            room = getRoomInfo();
        }
        // With a default of -1, only an explicit result of 0 shows the success toast.
        if (getIntent().getIntExtra("payResult", -1) == 0) {
            ToastUtils.showToast(this, "缴费成功");
        }
        // Project name and room name are joined with no separator, and a null part becomes empty.
        addressView.setText(StringUtils.nullToEmpty(room.getXMDA_XMMC()) + StringUtils.nullToEmpty(room.getWYFJDA_FJMC()));

        costAdapter = new CommonAdapter<CostInfo>(this, costInfos, R.layout.fee_query_item) {
            @Override
            public void bindItemView(CommonViewHolder holder, CostInfo item) {
                holder.setText(R.id.SSNY, StringUtils.nullToEmpty(item.getWYFYSQ_SSNY()));
                holder.setText(R.id.SFXMMC, StringUtils.nullToEmpty(item.getWYFYSQ_SFXMMC()));
                // Arrears, late fee and total are each formatted by formatDoubleTwoDecimals and
                // given their own label.
                holder.setText(R.id.QSJE, "欠费：" + NumberFormatUtils.formatDoubleTwoDecimals(item.getWYFYSQ_QSJE()));
                holder.setText(R.id.ZNJQS, "滞纳金：" + NumberFormatUtils.formatDoubleTwoDecimals(item.getWYFYSQ_ZNJQS()));
                holder.setText(R.id.HJ, "合计：" + NumberFormatUtils.formatDoubleTwoDecimals(item.getWYFYSQ_HJ()));
            }
        };
        listView.setAdapter(costAdapter);
        loadFees();
    }

    /**
     * 查询未缴费用
     */
    public void loadFees() {
        try {
            JSONObject params = new JSONObject();
            params.put("FKGX_ZJ", room.getFKGX_ZJ());
            params.put("XMBS", room.getXMBS());
            new XUtilsHttpService().postJsonObject(this, "/CostQuery", params, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    CostBean costBean = new Gson().fromJson(result, CostBean.class);
                    // Cleared before the new rows are added so a second query does not append to
                    // the first.
                    costInfos.clear();
                    if (costBean != null) {
                        if (costBean.getCost() != null) {
                            // Groups are flattened in order and a group with a null list is
                            // skipped. For example, groups holding 2, null and 3 entries give 5
                            // rows.
                            for (Cost cost : costBean.getCost()) {
                                if (cost.getCostInfo() != null) {
                                    costInfos.addAll(cost.getCostInfo());
                                }
                            }
                        }
                        // Total and note change only when the response parsed to an object. A null
                        // result leaves the previous text.
                        totalView.setText(getString(R.string.rmb, StringUtils.nullToEmpty(costBean.getTotal())));
                        noteView.setText(StringUtils.nullToEmpty(costBean.getNote()));
                    }
                    // The check runs after flattening, so a response with groups but no entries
                    // still counts as no arrears.
                    if (costInfos.isEmpty()) {
                        ToastUtils.showToast(FeeQueryActivity.this, "暂无欠费");
                    }
                    costAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预缴费用（CostPayActivity 取同一房间）
     */
    public void advance(View view) {
        Intent intent = new Intent(this, CostPayActivity.class);
        intent.putExtra(RoomInfoBean.class.getSimpleName(), room);
        startActivity(intent);
    }

    /**
     * 微信缴纳全部欠费
     */
    public void pay(View view) {
        // Only the rows from the last query decide whether there is anything to pay, not the total
        // text.
        if (costInfos.isEmpty()) {
            ToastUtils.showToast(this, "暂无欠费");
            return;
        }
        PropertyPayBean payBean = new PropertyPayBean();
        payBean.setKHWJ(room.getWYKHDA_ZJ());
        payBean.setFKGXWJ(room.getFKGX_ZJ());
        payBean.setFJWJ(room.getWYFJDA_ZJ());
        payBean.setFJMC(room.getWYFJDA_FJMC());
        payBean.setJFLX("0"); // 支付类型：0 微信
        // XMBS is converted to text for the payment body.
        payBean.setXMBS(String.valueOf(room.getXMBS()));
        payBean.setYZXM(room.getWYKHDA_KHMC());

        new XUtilsHttpService().postJson(this, "/PropertyPay", payBean, getString(R.string.wait), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                List<PayResultBean> list = new Gson().fromJson(result, new TypeToken<List<PayResultBean>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    // These static fields are assigned before the helper is created and used, so
                    // the order of these steps must stay.
                    Constants.key = list.get(0).getKey();
                    Constants.appId = list.get(0).getAPPID();
                    Constants.mchId = list.get(0).getMCHID();
                    WxPayHelper helper = new WxPayHelper();
                    // Readiness is checked first, so a device without WeChat gets a message
                    // instead of a payment attempt.
                    if (helper.isPayReady(FeeQueryActivity.this, WXAPIFactory.createWXAPI(FeeQueryActivity.this, null))) {
                        helper.pay(FeeQueryActivity.this, list.get(0).getPrepay_id());
                    } else {
                        showMessage("您尚未安装微信");
                    }
                } else {
                    // A null or empty list is reported as a server error and no payment is
                    // started.
                    ToastUtils.showToast(FeeQueryActivity.this, "服务器出错了 !");
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }
}
