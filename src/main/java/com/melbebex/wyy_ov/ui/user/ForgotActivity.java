/*
 * Password reset screen. sure(View) checks that user name and ID number are not blank, then posts
 * both as JSON to /ForgetPassword. On success it drops the remembered password and opens
 * LoginActivity. openActivity and isEmpty are overridden here with simple versions that start an
 * Activity and test trimmed text.
 */
package com.melbebex.wyy_ov.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.ToastUtils;

import elvidor.ma.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码，重置密码
 */
public class ForgotActivity extends BaseActivity {
    private EditText userNameEdit;
    private EditText idNumberEdit;
    private Toolbar toolbar;

    @Override
    public void openActivity(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    @Override
    public boolean isEmpty(TextView editText) {
        // Whitespace-only input counts as empty, so "  " is rejected just like "".
        return editText.getText().toString().trim().isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
    void initViews(){
        setContentView(R.layout.forgot_activity);
        idNumberEdit = (EditText)findViewById(R.id.numberId);
        userNameEdit = (EditText)findViewById(R.id.userName);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public void sure(View v) {
        // Checks run in order, so only the first missing field is reported.
        if (isEmpty(userNameEdit)) {
            ToastUtils.showToast(this, "用户名不能为空！");
        } else if (isEmpty(idNumberEdit)) {
            ToastUtils.showToast(this, "证件号码不能为空！");
        } else {
            try {
                XUtilsHttpService client = new XUtilsHttpService();
                JSONObject object = new JSONObject();
                // Both values are trimmed before sending, matching the isEmpty check.
                object.put("WYKHDA_KHYHM", userNameEdit.getText().toString().trim());
                object.put("WYKHDA_ZJHM",idNumberEdit.getText().toString().trim());
                client.postJsonObject(this, "/ForgetPassword", object, getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onError(String content) {
                        // Every failure shows the same message, whatever content the server
                        // returned.
                        ToastUtils.showToast(ForgotActivity.this,"密码未能重置，请检查用户名和证件号码");
                    }

                    @Override
                    public void onSuccess(String content) {
                        ToastUtils.showToast(ForgotActivity.this,"密码已重置为123456");
                        // The saved Password is removed after a reset; UserName is kept.
                        PrefsUtils.remove(ForgotActivity.this,"Password");
                        openActivity(LoginActivity.class);
                        finish();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
