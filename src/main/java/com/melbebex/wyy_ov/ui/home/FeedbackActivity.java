/*
 * Collects feedback text and a contact from the user and posts them as JSON to the server.
 * initViews sets up the form and registers the activity as a watcher on the content field, which
 * keeps a live character counter. submit checks both fields and builds the request. On success it
 * shows a thank-you dialog that closes itself and the activity after three seconds.
 */
package com.melbebex.wyy_ov.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.MessageDialog;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher {

    private TextView numberTip;
    private EditText contentEdit;
    private EditText contactEdit;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化界面
     */
    public void initViews() {
        this.setContentView(R.layout.activity_feedback);
        contactEdit = (EditText) this.findViewById(R.id.contacts);
        numberTip = (TextView) this.findViewById(R.id.numberTip);
        contentEdit = (EditText) this.findViewById(R.id.context);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registering this activity as the TextWatcher is what drives the counter in
        // onTextChanged.
        contentEdit.addTextChangedListener(this);

    }

    /**
     * 提交意见反馈信息
     */
    public void submit(View view) {
        // Content is checked before the contact, so with both fields empty only the content
        // message appears; nothing is sent until both checks pass.
        if (isEmpty(contentEdit)) {
            ToastUtils.showToast(this, "反馈内容不能为空 ");
        } else if (isEmpty(contactEdit)) {
            ToastUtils.showToast(this, "请留下联系方式！");
        } else {
            JSONObject object = null;
            try {
                object = new JSONObject();
                // The project id and customer name come from the room info held by the base
                // activity. Content and contact are trimmed before sending, and VersionType is
                // always 2.
                object.put("YXDID", getRoomInfo().getXMBS());
                object.put("FeedbackPeople", getRoomInfo().getWYKHDA_KHMC());
                object.put("Content", contentEdit.getText().toString().trim());
                object.put("VersionType", 2);
                object.put("Contact", contactEdit.getText().toString().trim());
                XUtilsHttpService httpService = new XUtilsHttpService();
                // Posts to /FeedbackSubmit; an error reply runs the empty onError, which leaves
                // the form filled in as it was.
                httpService.postJsonObject(this, "/FeedbackSubmit", object, getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        final MessageDialog dialog = DialogUtils.createDialog(FeedbackActivity.this, "反馈成功！", "非常感谢您的宝贵意见！");
                        dialog.showDialog();
                        // After 3000 ms the dialog is dismissed and the activity finished.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismissDialog();
                                finish();
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
            } catch (JSONException e) {
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against 180; for example, 25 typed characters give "25/180".
        // The count is only displayed here and not limited.
        numberTip.setText(s.length() + "/180");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
