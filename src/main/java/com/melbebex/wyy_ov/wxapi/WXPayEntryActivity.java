/*
 * Shows the outcome of a WeChat payment and routes the user onward afterwards. onCreate records
 * whether the bill screens started the payment. It picks the bill layout or the shop layout from
 * that, then passes the intent to the WeChat API, which calls back into onResp. onResp and the
 * "pay_result" extra both set payResult, 0 meaning success. The buttons and back navigation read
 * that field.
 */
package com.melbebex.wyy_ov.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.onlishop.MyOrderActivity;
import com.melbebex.wyy_ov.ui.onlishop.OnlineShopActivity;
import com.melbebex.wyy_ov.ui.onlishop.PayActivity;
import com.melbebex.wyy_ov.ui.property.CostPayActivity;
import com.melbebex.wyy_ov.ui.property.FeeQueryActivity;
import com.melbebex.wyy_ov.utils.AppManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.Constants;

public class WXPayEntryActivity extends AppCompatActivity implements
		IWXAPIEventHandler {
	
	private Toolbar toolbar;
	private TextView resultTv;
	private ImageView resultImg;
	private Button toOnlineShopBtn;
	private Button seeOrderBtn;
	/**
	 * -1 until a success code of 0 arrives from the intent extra or onResp.
	 */
	private int payResult = -1;
	private IWXAPI api;
	private boolean isFeeQuery = false, isCostPay = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both flags are read before any activity is finished here, so they reflect the screen
		// that was current when payment returned.
		isFeeQuery = AppManager.getInstance().currentActivity() instanceof FeeQueryActivity;
		isCostPay = AppManager.getInstance().currentActivity() instanceof CostPayActivity;
		AppManager.getInstance().finishActivity(PayActivity.class);
		super.onCreate(savedInstanceState);
		if(isFeeQuery || isCostPay)
			setContentView(R.layout.activity_bill_pay);
		else
			setContentView(R.layout.activity_pay_result);
		initViews();
		
		// handleIntent parses the WeChat result in the launching intent and dispatches it to
		// onResp on this handler.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
		
		// The bill screens are closed only after their flags were captured. The sure button or
		// back can start FeeQueryActivity again with the result.
		if (isCostPay) {
			AppManager.getInstance().finishActivity(CostPayActivity.class);
		}
		if (isFeeQuery) {
			AppManager.getInstance().finishActivity(FeeQueryActivity.class);
		}
	}
	
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		resultTv = (TextView) findViewById(R.id.result_tv);
		resultImg = (ImageView) findViewById(R.id.result_img);

		// A missing extra falls back to -1, so the success view appears only for an explicit 0.
		payResult = getIntent().getIntExtra("pay_result", -1);
		if (payResult == 0) {
			resultImg.setImageResource(R.mipmap.pay_succeed_2);
			resultTv.setText("支付成功");
			if (isFeeQuery || isCostPay) {
				((TextView) findViewById(R.id.tip)).setVisibility(View.VISIBLE);
			}
		}

		// The bill layout ends setup here, so the shop buttons below are looked up only in the
		// shop layout.
		if (isFeeQuery || isCostPay) {
			findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFeeQuery) {
						Intent intent = new Intent(WXPayEntryActivity.this, FeeQueryActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Sends payResult back: 0 on success, -1 otherwise.
						intent.putExtra("payResult", payResult);
						startActivity(intent);
					}
					finish();
				}
			});
			return;
		}

		toOnlineShopBtn = (Button) findViewById(R.id.to_onlineshop);
		seeOrderBtn = (Button) findViewById(R.id.see_order);
		seeOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		toOnlineShopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WXPayEntryActivity.this, OnlineShopActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls consistent with the newest
		// WeChat callback.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response type
		if (resp.getType() == 5) {
            // Any non-zero errCode, such as a cancel or failure, resets payResult to -1.
            if (resp.errCode == 0) {
            	payResult = 0;
            	if (isFeeQuery || isCostPay) {
					((TextView)findViewById(R.id.tip)).setVisibility(View.VISIBLE);
					resultImg.setImageResource(R.mipmap.pay_succeed_2);
				} else {
					resultImg.setImageResource(R.mipmap.pay_succeed_2);
				}
            	resultTv.setText("支付成功");
			} else {
				payResult = -1;
			}
        }
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and the branches below only add a follow-up
		// screen. On a failed shop payment or a failed fee-query payment, nothing more is opened.
		super.onBackPressed();
		// A cost payment just closes. A fee query reopens with its result only after success.
		if (isCostPay || (isFeeQuery && payResult == 0)) {
			if (isFeeQuery) {
				Intent intent = new Intent(this, FeeQueryActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("payResult", payResult);
				startActivity(intent);
			}
			finish();
		} else if (payResult == 0) {
			startActivity(new Intent(this, OnlineShopActivity.class));
			finish();
		}
	}
	
}
