/*
 * Login screen. login() checks both fields and posts them to /login through NetworkBaseActivity's
 * postRequest; the handleLoginResponse and handleError overrides deal with the outcome. A 200
 * reply carries a JSON array of RoomInfoBean. One room with WYKHDA_KHYHM set goes to MainActivity,
 * one room without it gets a blocking dialog, and several rooms open RoomSelectActivity. A "404"
 * error sends the user to ServerSetActivity, and Back must be pressed twice within about two
 * seconds to quit.
 */
package com.melbebex.wyy_ov.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.NetworkBaseActivity;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.ui.communitycenter.RoomSelectActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.utils.AppManager;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.utils.PrefsUtils;

public class LoginActivity extends NetworkBaseActivity {
	/**
	 * 0 means the next Back press only warns; 1 means it exits. A background thread resets it to 0
	 * after 2000 ms.
	 */
	private int exitFlag = 0;
	private CheckBox rememberCheckBox;
	EditText userNameEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		rememberCheckBox = (CheckBox) findViewById(R.id.remember_password);
		toolbar.setVisibility(View.GONE);
		passwordEdit = (EditText) findViewById(R.id.password);
		userNameEdit = (EditText) findViewById(R.id.userName);
		// Prefilled from the name saved when remember was checked; this class never prefills the
		// password.
		String userName = PrefsUtils.getString(this, "UserName", "");
		userNameEdit.setText(userName);

		AppManager.getInstance().finishActivitiesOf(LoginActivity.class);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void login(View v) {
		// Blank checks use trimmed text, while the values put into params are sent untrimmed.
		if (userNameEdit.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, "用户不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		if (passwordEdit.getText().toString().trim().equals("")) {
			Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG)
					.show();
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("UserName", userNameEdit.getText().toString());
		params.put("Password", passwordEdit.getText().toString());
		postRequest("/login",params,  "正在登录");
	}

	public void register(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	public void forgot(View v) {
		Intent intent = new Intent(this, ForgotActivity.class);
		startActivity(intent);
	}

	@Override
	public void handleError(String errorCode) {
		// "404" is the only code treated specially; any other code is shown as a toast.
		if (errorCode.equals("404")) {
			ToastUtils.showToast(this, "请设置授权项目");
			openActivity(ServerSetActivity.class);
		} else {
			showToast(errorCode);
		}
	}

	@Override
	public void handleLoginResponse(ResponseBean bean) {
		// Only /login replies are acted on; responses for other APIs are ignored here.
		if (bean.api.equals("/login")) {
			if (bean.code == 200) {
				// The full room list is stored before its size decides where to go.
				PrefsUtils.putString(this, "roomInfos", bean.content);

				if (rememberCheckBox.isChecked()) {
					PrefsUtils.putString(this, "UserName", userNameEdit.getText().toString());
					PrefsUtils.putString(this, "Password", passwordEdit.getText().toString());
				}
				List<RoomInfoBean> list = JsonUtils.fromJsonArray(bean.content, RoomInfoBean.class);
				// A list of size 0 does nothing: no navigation and no message.
				if (list.size() == 1) {
					// The dialog stays until its button is pressed: setCancelable(false) blocks
					// outside taps, and the key listener returns true for every key, so Back is
					// swallowed.
					if (list.get(0).getWYKHDA_KHYHM() == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});

						builder.setTitle("提示");
						builder.setMessage("您还没在管理处登记电话，请您先到管理处登记,或者使用其它账号");
						builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
							                     KeyEvent event) {

								switch (keyCode) {
									case KeyEvent.KEYCODE_BACK:
										break;
								}

								return true;
							}
						});
						builder.setCancelable(false);
						builder.create().show();
					} else {
						Intent intent = new Intent(this, MainActivity.class);
						// The single room is also saved on its own under roomInfo, next to the
						// full roomInfos list.
						PrefsUtils.putString(this, "roomInfo", new Gson().toJson(list.get(0)));
						startActivity(intent);
						removeFromStack();
					}
				} else if (list.size() > 1) {
					Intent intent = new Intent(this, RoomSelectActivity.class);
					// "must" is passed as true; this screen is not finished, so it stays on the
					// stack.
					intent.putExtra("must", true);
					startActivity(intent);
				}
			} else {
				showToast("登录不成功");
			}
		}
	}

	public void settings(View v) {
		Intent intent = new Intent(this, ServerSetActivity.class);
		startActivity(intent);
		// This screen leaves the stack; ServerSetActivity opens a new LoginActivity once a project
		// is chosen.
		removeFromStack();
	}

	public void removeFromStack() {
		AppManager.getInstance().finishActivity(this);
	}

	@Override
	public void onBackPressed() {
		if (exitFlag == 0) {
			Toast.makeText(this, "再按一次退出程序 ", Toast.LENGTH_SHORT).show();
			exitFlag = 1;
			// The finally block always clears the flag after the sleep, even if the thread is
			// interrupted.
			new Thread() {
				@Override
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						exitFlag = 0;
					}
				}
			}.start();
		} else {
			AppManager.getInstance().appExit();
		}
	}
}
