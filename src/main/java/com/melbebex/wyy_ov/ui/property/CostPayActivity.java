/*
 * Lets the user prepay an amount for a room through one of two payment paths chosen in a dialog.
 * initViews reads the room from the intent, shows its project and room name and attaches the
 * amount formatter. The pay button opens a two-item chooser, and the chosen index becomes payType
 * for startPayment. startPayment posts an AdvanceBean to /Advance and reads a list of
 * PayResultBean from the reply. payType 1 hands the first prepay id to PaymentHelper and forwards
 * its result code to WXPayEntryActivity. The other index stores key, app id and merchant id in the
 * static Constants fields before using WxPayHelper.
 */
package com.melbebex.wyy_ov.ui.property;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.pay.WxPayHelper;
import com.melbebex.payment.PayCallback;
import com.melbebex.payment.PaymentHelper;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.AdvanceBean;
import com.melbebex.wyy_ov.data.bean.PayResultBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;
import com.melbebex.wyy_ov.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.Constants;

import java.util.List;

/**
 * 缴费
 */
public class CostPayActivity extends BaseActivity {
    private EditText amountInput;
    private BootstrapButton payButton;
    private TextView addressView;
    private Toolbar toolbar;
    /**
     * Comes from the intent extra and supplies every room and customer field sent in the payment
     * request.
     */
    RoomInfoBean roomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_cost_pay);

        addressView = (TextView) findViewById(R.id.address);
        // The extra key is the class's simple name, so the starting screen must put the room under
        // that same key.
        roomInfo = (RoomInfoBean) getIntent().getSerializableExtra(
                RoomInfoBean.class.getSimpleName());

        payButton = (BootstrapButton) findViewById(R.id.pay_button);
        amountInput = (EditText) findViewById(R.id.amount);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Project and room names are joined without a separator.
        addressView.setText(roomInfo.getXMDA_XMMC() + roomInfo.getWYFJDA_FJMC());
        // 金额的格式设置
        formatAmountInput(amountInput);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 提交
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty amount only shows a toast; any other text is sent as typed, already
                // limited by formatAmountInput.
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    ToastUtils.showToast(CostPayActivity.this, "");
                } else {
                    // 支付选择
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            CostPayActivity.this);
                    builder.setTitle("");
                    // The dialog has two entries, so which is 0 or 1 and is passed straight to
                    // startPayment as the payment type.
                    String[] items = {
                            "",
                            ""};
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chooser is closed before the request is sent.
                            dialog.dismiss();
                            startPayment(which);
                        }
                    };
                    builder.setItems(items, listener);
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event) {
                            // Back dismisses the dialog; returning true for every key means no key
                            // event reaches the dialog's default handling.
                            switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                dialog.dismiss();
                                break;
                            }
                            return true;
                        }
                    });
                    builder.show();
                }
            }

        });

    }

    /**
     * 支付操作请求网络
     */
    private void startPayment(final int payType) {

        AdvanceBean advanceBean = new AdvanceBean();
        advanceBean.setFJMC(roomInfo.getWYFJDA_FJMC());
        advanceBean.setFJWJ(roomInfo.getWYFJDA_ZJ());
        advanceBean.setFKGXWJ(roomInfo.getFKGX_ZJ());
        // The chosen index is sent as the string "0" or "1".
        advanceBean.setJFLX(payType + ""); // 支付类型
        advanceBean.setKHWJ(roomInfo.getWYKHDA_ZJ());
        advanceBean.setXMBS(String.valueOf(roomInfo.getXMBS()));
        advanceBean.setYZXM(roomInfo.getWYKHDA_KHMC());
        // The amount text goes to the server unparsed.
        advanceBean.setYJJE(amountInput.getText().toString());

        XUtilsHttpService httpService = new XUtilsHttpService();
        // A failed request leaves the screen unchanged, since onError has no actions.
        httpService.postJson(this, "/Advance", advanceBean, "",
                new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The two indexes read the same reply type but pay through different
                        // helpers.
                        if (payType == 1) {
                            List<PayResultBean> list = new Gson().fromJson(
                                    result,
                                    new TypeToken<List<PayResultBean>>() {
                                    }.getType());
                            if (list != null && !list.isEmpty()) {
                                PaymentHelper helper = new PaymentHelper();
                                // Only the first result's prepay id is used.
                                helper.pay(CostPayActivity.this, list.get(0)
                                        .getPrepay_id(), new PayCallback() {
                                    @Override
                                    public void onPayResult(int errCode) {
                                        // The result code from PaymentHelper is handed to
                                        // WXPayEntryActivity as the "pay_result" extra.
                                        Intent intent = new Intent(
                                                CostPayActivity.this,
                                                WXPayEntryActivity.class);
                                        intent.putExtra("pay_result", errCode);
                                        CostPayActivity.this
                                                .startActivity(intent);
                                    }
                                });
                            } else {
                                ToastUtils.showToast(
                                        CostPayActivity.this,
                                        "服务器出错了 !");
                            }
                        } else {
                            List<PayResultBean> list = new Gson().fromJson(
                                    result,
                                    new TypeToken<List<PayResultBean>>() {
                                    }.getType());

                            if (list != null && !list.isEmpty()) {
                                // These are static fields, so the values from the server stay set
                                // for the rest of the process and are in place before WxPayHelper
                                // is created.
                                Constants.key = list.get(0).getKey();
                                Constants.appId = list.get(0).getAPPID();
                                Constants.mchId = list.get(0).getMCHID();

                                WxPayHelper helper = new WxPayHelper();

                                // Readiness is checked with a freshly created API object; when it
                                // reports not ready, a one-button dialog is shown instead of
                                // paying.
                                if (helper.isPayReady(CostPayActivity.this,
                                        WXAPIFactory.createWXAPI(
                                                CostPayActivity.this, null))) {
                                    helper.pay(CostPayActivity.this, list
                                            .get(0).getPrepay_id());
                                }
                                else {
                                    final MessageDialog dialog = DialogUtils
                                            .createDialog(
                                                    CostPayActivity.this,
                                                    "",
                                                    "");
                                    dialog.setButton(
                                            "",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            } else {
                                ToastUtils.showToast(
                                        CostPayActivity.this,
                                        "服务器出错了 !");
                            }
                        }

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * 格式化输入的金额
     */
    public static void formatAmountInput(final EditText mAmount) {

        mAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // More than two decimals are cut: for "12.345", the point is at index 2 and
                    // the length is 6, so 6-1-2=3 exceeds 2 and the text becomes "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mAmount.setText(s);
                        mAmount.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor after it at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mAmount.setText(s);
                    mAmount.setSelection(2);
                }

                // A leading zero not followed by a point is reduced to "0", so "05" becomes "0"
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mAmount.setText(s.subSequence(0, 1));
                        mAmount.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
