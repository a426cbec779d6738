/*
 * Posts one comment for the store whose ID arrived as the "StoreID" extra. submit rejects empty
 * text and fills an EvaluationBean with the store ID, the trimmed text and the signed-in user's
 * name and ID. The screen closes only when /EvaluationSubmit succeeds.
 */
package com.melbebex.wyy_ov.ui.onlishop;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.EvaluationBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.ToastUtils;

/**
 * 评论店铺：订单完成后对 "StoreID" 店铺发表评论（CommentsActivity 通过 /GetEvaluation 列出）
 */
public class SubmitCommentsActivity extends BaseActivity {
    private EditText contentEdit;
    private int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_comments);
        setBackEnabled(true);
        // A missing extra leaves -1, which submit then sends as "-1".
        storeId = getIntent().getIntExtra("StoreID", -1);
        contentEdit = (EditText) findViewById(R.id.ed_content);
    }

    /**
     * 提交评论
     */
    public void submit(View view) {
        if (isEmpty(contentEdit)) {
            ToastUtils.showToast(this, "请输入评论内容");
            return;
        }
        EvaluationBean evaluation = new EvaluationBean();
        // 与订单一样，店铺ID以 UserID 发送
        evaluation.setUserID(storeId + "");
        evaluation.setContent(contentEdit.getText().toString().trim());
        // The commenter's name and ID come from the signed-in user through getUserInfo, not from
        // the form.
        evaluation.setEvaluationPeople(getUserInfo().getWYKHDA_KHMC());
        evaluation.setEvaluationPeopleID(getUserInfo().getWYKHDA_ZJ());
        new XUtilsHttpService().postJson(this, "/EvaluationSubmit", evaluation, getString(R.string.wait),
                new RequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showToast(SubmitCommentsActivity.this, "评论成功");
                        finish();
                    }

                    @Override
                    public void onError(String errMsg) {
                        // On failure the typed text stays in place, so the user can submit it
                        // again.
                        ToastUtils.showToast(SubmitCommentsActivity.this, "评论失败");
                    }
                });
    }
}
