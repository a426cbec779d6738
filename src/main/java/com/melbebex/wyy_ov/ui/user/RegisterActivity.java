/*
 * Registers a user by phone number, with an SMS code handled by SMSSDK. The get-code button checks
 * the number, asks SMSSDK to send a code for country code 86, and starts a 90-second countdown
 * that blocks the button. Submit checks the code and both passwords. It then registers at once if
 * the code was already verified, or first submits the code to SMSSDK. SMSSDK callbacks reach
 * smsHandler as Messages. On a verified code, smsHandler locks the phone and code fields, sets
 * codeVerified and calls submitRegistration, which posts phone and password to
 * /RegisterForProprietor.
 */
package com.melbebex.wyy_ov.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.tools.utils.R;
import com.melbebex.wyy_ov.data.bean.RegistorBean;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

public class RegisterActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	private Button getCodeButton;
	private BootstrapButton submitButton;
	private CodeCountDownTimer codeTimer;
	private HttpService apiClient;
	private RegistorBean registorBean;
	/**
	 * Once true, later submits skip verification and go straight to submitRegistration, which
	 * re-reads the current password field.
	 */
	private boolean codeVerified = false;

	/**
	 * Static fields, but refilled from resources in every onCreate before initViews hands them to
	 * SMSSDK.initSDK.
	 */
	private static String smsAppKey;
	private static String smsAppSecret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.melbebex.wyy_ov.R.layout.activity_register);

		smsAppKey = getResources().getString(com.melbebex.wyy_ov.R.string.sms_appkey);
		smsAppSecret = getResources().getString(com.melbebex.wyy_ov.R.string.sms_appsecret);
		initViews();

	}

	private void initViews() {

		toolbar = (Toolbar) findViewById(com.melbebex.wyy_ov.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		submitButton = (BootstrapButton) findViewById(com.melbebex.wyy_ov.R.id.submit);
		repasswordEdit = (EditText) findViewById(com.melbebex.wyy_ov.R.id.repassword);
		passwordEdit = (EditText) findViewById(com.melbebex.wyy_ov.R.id.password);
		codeEdit = (EditText) findViewById(com.melbebex.wyy_ov.R.id.code);
		getCodeButton = (Button) findViewById(com.melbebex.wyy_ov.R.id.get_code);
		phoneEdit = (EditText) findViewById(com.melbebex.wyy_ov.R.id.phone);

		// 90000 ms in total, ticking every 1000 ms, so the button counts down from about 90
		// seconds before re-enabling.
		codeTimer = new CodeCountDownTimer(90000, 1000);

		SMSSDK.initSDK(this, smsAppKey, smsAppSecret, false);
		// Packs event, result and data into a Message, so all view updates happen in smsHandler
		// rather than in this callback.
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				smsHandler.sendMessage(msg);
			}
		});

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证手机号码和发验证码
				if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
					if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
						ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号");
					} else {
						SMSSDK.getVerificationCode("86", phoneEdit.getText()
								.toString());
						// The countdown starts as soon as the request is made, not when SMSSDK
						// reports the code as sent.
						codeTimer.start();
					}
				}else {
					ToastUtils.showToast(RegisterActivity.this,"电话号码不能为空");
				}


			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in this order: code, password, confirmation, then match. Only the
				// first failure is reported.
				if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
					if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
						ToastUtils.showToast(RegisterActivity.this, "请输入密码");
					} else if (TextUtils.isEmpty(repasswordEdit.getText()
							.toString())) {
						ToastUtils.showToast(RegisterActivity.this, "请确认密码");
					} else if (!passwordEdit.getText().toString().equals(repasswordEdit.getText()
							.toString())) {
						ToastUtils.showToast(RegisterActivity.this, "密码与确认密码不同，请重新确认");
					} else {
						// Shown here; the only dismissal in this class is in smsHandler's failure
						// branch.
						DialogUtils.showProgress(RegisterActivity.this, "正在请求...");
						if (codeVerified) {
							submitRegistration();
						}else {
							SMSSDK.submitVerificationCode("86", phoneEdit
									.getText().toString(), codeEdit.getText().toString());
						}
					}
				}else {
					ToastUtils.showToast(RegisterActivity.this,"验证码不能为空");
				}

			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every SMSSDK handler, including the one registered in initViews, so callbacks
		// stop reaching this finished Activity.
		SMSSDK.unregisterAllEventHandler();
	}

	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Any non-complete result is treated as a failure: data is cast to Throwable and
			// printed, the progress dialog closes, and a wrong-code toast shows. If getStringRes
			// finds the SDK's network-error string (resId > 0), it is shown as well.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

					// Locking these fields keeps the verified phone number from changing before
					// submitRegistration reads phoneEdit.
					codeVerified = true;
					phoneEdit.setEnabled(false);
					getCodeButton.setEnabled(false);
					codeEdit.setEnabled(false);

					submitRegistration();

				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT)
							.show();
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					Toast.makeText(getApplicationContext(), "获取国家列表成功",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				int resId = R.getStringRes(RegisterActivity.this,
						"smssdk_network_error");
				DialogUtils.dismissProgress();
				Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT)
						.show();
				if (resId > 0) {
					Toast.makeText(RegisterActivity.this, resId,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Inner class so onTick and onFinish can reach getCodeButton; setClickable blocks taps during
	 * the countdown.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division: 45300 ms left is shown as "45 秒".
			getCodeButton.setText(millisUntilFinished / 1000 + " 秒");
		}

		@Override
		public void onFinish() {
			getCodeButton.setClickable(true);
			getCodeButton.setText("重新发送");
		}

	}

	private void submitRegistration() {
		// The client and bean are created on first use and reused by later submits.
		if (apiClient == null) {
			apiClient = new XUtilsHttpService();
		}
		if (registorBean == null) {
			registorBean = new RegistorBean();
		}
		// Both values are read from the fields at call time: the phone number as YK_YHM and the
		// password as YK_MM.
		registorBean.setYK_YHM(phoneEdit.getText().toString());
		registorBean.setYK_MM(passwordEdit.getText().toString());

		// A null progress text is passed; on success a toast is shown and the screen closes.
		apiClient.postJson(this, "/RegisterForProprietor", registorBean, null,
				new RequestCallback() {
					@Override
					public void onSuccess(String content) {
						ToastUtils.showToast(RegisterActivity.this, "注册成功");
						finish();
					}

					@Override
					public void onError(String content) {

					}
				});
	}

}
