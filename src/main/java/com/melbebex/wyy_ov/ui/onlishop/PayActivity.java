/*
 * Shows the orders passed in as JSON with their total, and pays for all of them at once. onCreate
 * reads the extras and initToolbar parses and binds them. pay posts one entry per order to
 * "/Payment", then acts on the response according to the checked radio button. The cb_pay option
 * opens the result screen directly. The WeChat option stores the returned keys and hands the
 * prepay id to WxPayHelper, and the Alipay option hands it to AlipayHelper and forwards its result
 * code. The pay button stays disabled while a request is pending and is re-enabled on each failure
 * path.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.alipay.AlipayHelper;
import com.melbebex.alipay.PayCallback;
import com.melbebex.pay.WxPayHelper;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.MyOrderBean;
import com.melbebex.wyy_ov.data.bean.PayResultBean;
import com.melbebex.wyy_ov.data.bean.SubmitOrderBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import com.melbebex.wyy_ov.utils.AppManager;
import com.melbebex.wyy_ov.utils.CommonAdapter;
import com.melbebex.wyy_ov.utils.CommonViewHolder;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;
import com.melbebex.wyy_ov.wxapi.WXPayEntryActivity;

import net.sourceforge.simcpux.Constants;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends BaseActivity{
    private ListView listView;
    private Button fukuanButton;
    /**
     * Orders parsed from the SubmitOrderBeans extra; each becomes one payment entry in pay.
     */
    List<SubmitOrderBean> orders;
    private TextView totalText;
    private RadioButton cbPay;
    private RadioButton cbWeixinPay;
    private RadioButton cbAlipay;
    private RadioGroup payWayGroup;
    /**
     * Starts as the paymentWay extra (0 when absent). pay overwrites it from the checked button: 0
     * WeChat, 1 Alipay, 2 the cb_pay option. If no button is checked, the extra's value is sent.
     */
    int paymentWay;
    double total;
    String ordersJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must be read before initToolbar, which parses ordersJson and displays total.
        paymentWay = getIntent().getIntExtra("paymentWay", 0);
        total = getIntent().getDoubleExtra("total", 0);
        ordersJson = getIntent().getStringExtra("SubmitOrderBeans");

        setContentView(R.layout.activity_pay);

        initToolbar();

        setBackEnabled(true);

    }

    /**
     * Besides finding views, parses the orders JSON and binds the order list and the formatted
     * total.
     */
    private void initToolbar() {

        fukuanButton = (Button) findViewById(R.id.pay_button);
        totalText = (TextView) findViewById(R.id.tv_total);
        cbPay = (RadioButton) findViewById(R.id.cb_pay);
        cbWeixinPay = (RadioButton) findViewById(R.id.cb_weixinpay);
        cbAlipay = (RadioButton) findViewById(R.id.cb_alipay);

        payWayGroup = (RadioGroup) findViewById(R.id.pay_way);

        listView = (ListView) findViewById(R.id.listview);

        orders = new Gson().fromJson(ordersJson, new TypeToken<List<SubmitOrderBean>>() {
        }.getType());

        CommonAdapter<SubmitOrderBean> adapter = new CommonAdapter<SubmitOrderBean>(this, orders, R.layout.pay_order_list_item) {

            @Override
            public void bindItemView(CommonViewHolder holder, SubmitOrderBean item) {
                holder.setText(R.id.tv_number, item.getOrderNumber() + "");
                holder.setText(R.id.tv_amount, item.getAmount() + " 元");
            }
        };

        listView.setAdapter(adapter);

        totalText.setText(NumberFormatUtils.formatDoubleTwoDecimals(total) + "元");
    }

    public void pay(View view) {
        // The clicked view is disabled so a second request can't start while one is pending; the
        // failure paths below re-enable fukuanButton.
        view.setEnabled(false);

        if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_weixinpay) {
            paymentWay = 0;
        } else if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_alipay) {
            paymentWay = 1;

        } else if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_pay) {
            paymentWay = 2;
        }

        List<MyOrderBean> payOrder = new ArrayList<>();
        MyOrderBean data;
        // One entry per order carrying its ID, the chosen payment way and an order state taken
        // from getRoomInfo().
        for (SubmitOrderBean order : orders) {
            data = new MyOrderBean();
            data.setPaymentWay(paymentWay);
            data.setID(order.getID());
            data.setOrderState(getRoomInfo().getXMBS());
            payOrder.add(data);
        }

        XUtilsHttpService httpService = new XUtilsHttpService();
        httpService.postJson(this, "/Payment", payOrder, "请稍候! ", new RequestCallback() {

            @Override
            public void onSuccess(String json) {

                // The branch follows the button checked when the response arrives, not paymentWay.
                // The cb_pay option needs no outside step and goes straight to the result screen
                // with result 0, then closes this screen.
                if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_pay) {
                    Intent intent = new Intent(PayActivity.this,
                            WXPayEntryActivity.class);
                    intent.putExtra("pay_result", 0);
                    startActivity(intent);

                    AppManager.getInstance().finishActivity(PayActivity.this);
                } else if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_weixinpay) { // 微信支付

                    List<PayResultBean> list = new Gson().fromJson(json, new TypeToken<List<PayResultBean>>() {
                    }.getType());

                    if (list != null) {
                        // The first result's key, app id and merchant id are written to the static
                        // Constants fields before the payment is started with its prepay id.
                        Constants.key = list.get(0).getKey();
                        Constants.appId = list.get(0).getAPPID();
                        Constants.mchId = list.get(0).getMCHID();

                        WxPayHelper wxPayHelper = new WxPayHelper();

                        // If WeChat is not ready, a dialog says so and the button is re-enabled so
                        // another way can be chosen.
                        if (!wxPayHelper.isPayReady(PayActivity.this, com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(PayActivity.this, null))) {
                            final MessageDialog dialog = DialogUtils.createDialog(PayActivity.this, "提示", "您尚未安装微信");
                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            fukuanButton.setEnabled(true);
                        } else {
                            wxPayHelper.pay(PayActivity.this, list.get(0).getPrepay_id());
                        }

                    } else {
                        fukuanButton.setEnabled(true);
                        ToastUtils.showToast(PayActivity.this, "服务器出错了 !");
                    }

                } else if (payWayGroup.getCheckedRadioButtonId() == R.id.cb_alipay) { // 支付宝支付
                    List<PayResultBean> list = new Gson().fromJson(json, new TypeToken<List<PayResultBean>>() {
                    }.getType());

                    if (list != null) {
                        AlipayHelper alipayHelper = new AlipayHelper();
                        // Alipay's result code is passed unchanged as pay_result to the same
                        // result screen, and this screen is then closed.
                        alipayHelper.pay(PayActivity.this, list.get(0).getPrepay_id(), new PayCallback() {
                            @Override
                            public void onResult(int resultCode) {
                                Intent intent = new Intent(PayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("pay_result", resultCode);
                                startActivity(intent);

                                AppManager.getInstance().finishActivity(PayActivity.this);
                            }
                        });
                    } else {
                        fukuanButton.setEnabled(true);
                        showToast("服务器出错了 !");
                    }

                }
            }

            @Override
            public void onError(String errorMsg) {
                // Any request failure re-enables the button and shows a generic message.
                fukuanButton.setEnabled(true);
                showToast("发生未知错误");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
