/*
 * Lets the signed-in user change their password. initView binds the three input fields and the
 * toolbar, then change validates the inputs in a fixed order and, once every check passes, posts
 * the user name with the old and new password as JSON. The endpoint depends on the user type, and
 * a successful reply sends the user to the login screen in a fresh task.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.ToastUtils;

import org.json.JSONObject;

public class ChangePWDActivity extends BaseActivity {

    private EditText confirmPwdEditText;
    private EditText newPwdEditText;
    private EditText oldPwdEditText;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * setContentView has to run before the findViewById calls, and setSupportActionBar before
     * getSupportActionBar so that it returns the toolbar's bar.
     */
    public void initView(){
        setContentView(R.layout.activity_change_pwd);
        confirmPwdEditText = (EditText) findViewById(R.id.newPwd2);
        newPwdEditText = (EditText) findViewById(R.id.newPwd1);
        oldPwdEditText = (EditText) findViewById(R.id.oldPwd);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void change(View v){
        // Checks stop at the first failure and each shows one toast; lengths are taken after trim,
        // so "  abc12 " counts as 5 and is rejected.
        if (oldPwdEditText.getText().toString().trim().length() < 6){
            ToastUtils.showToast(ChangePWDActivity.this, "旧密码不能为空且长度不能少于6个字符");
        }else if (newPwdEditText.getText().toString().trim().length() < 6){
            ToastUtils.showToast(ChangePWDActivity.this, "密码不能为空且长度不能少于6个字符");
        }else if (confirmPwdEditText.getText().toString().trim().length() < 6){
            ToastUtils.showToast(ChangePWDActivity.this, "确认密码不能为空且长度不能少于6个字符");
        }else if (oldPwdEditText.getText().toString().trim().equals(newPwdEditText.getText().toString().trim())){
            ToastUtils.showToast(ChangePWDActivity.this, "新密码不能和旧密码一样");
        }else if (!confirmPwdEditText.getText().toString().trim().equals(newPwdEditText.getText().toString().trim())){
            ToastUtils.showToast(ChangePWDActivity.this, "新密码与确认密码不同，请重新确认");
        }else{
            // The try is required because JSONObject.put declares the checked JSONException.
            try{
                XUtilsHttpService httpService = new XUtilsHttpService();
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("UserName", getUserInfo().getWYKHDA_KHYHM());
                json.put("OldPassword", oldPwdEditText.getText().toString().trim());
                json.put("Password", newPwdEditText.getText().toString().trim());
                String url = "/ChangePassword";
                // User type 2 switches to /ChangePasswordTourist; every other type keeps
                // /ChangePassword.
                if (getUserInfo().getUserType() == 2){
                    url = "/ChangePasswordTourist";
                }
                httpService.postJsonObject(ChangePWDActivity.this, url, json, getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(ChangePWDActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so
                        // back from the login screen cannot return here or to earlier screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
            }catch(Exception e){

            }
        }
    }
}
