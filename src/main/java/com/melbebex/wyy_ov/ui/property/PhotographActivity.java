/*
 * Submits a photo from a given file path together with a description, as a report of type 随手拍.
 * onCreate decodes the file for display. submit builds a MatterRequsetBean from the text and the
 * stored room info, serialises it to JSON as the form field "Matter", and attaches a compressed
 * copy of the photo as a file part. It then posts the form and closes the screen on success.
 */
package com.melbebex.wyy_ov.ui.property;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.MatterRequsetBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.PhotoCompressor;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.util.Date;

/**
 * 随手拍：显示首页拍下的照片（"picName" 为其路径），填写说明后作为报事图片提交
 */
public class PhotographActivity extends BaseActivity {

    private ImageView photoView;
    private EditText contentEdit;
    private String picName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph);
        setBackEnabled(true);
        photoView = (ImageView) findViewById(R.id.photo);
        contentEdit = (EditText) findViewById(R.id.content);
        picName = getIntent().getStringExtra("picName");
        // The path is decoded as given. If it cannot be decoded, decodeFile returns null and the
        // view shows no bitmap.
        photoView.setImageBitmap(BitmapFactory.decodeFile(picName));
    }

    /**
     * 提交照片和说明
     */
    public void submit(View view) {
        if (isEmpty(contentEdit)) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        RoomInfoBean room = getRoomInfo();
        MatterRequsetBean matterRequest = new MatterRequsetBean();
        // The description is sent as typed, without trimming. The empty check above has already
        // passed.
        matterRequest.setBSQD_BSLR(contentEdit.getText().toString());
        // The creation time is taken from the device clock at the moment of submission.
        matterRequest.setBSQD_CJSJ(new Date());
        matterRequest.setBSQD_LXR(room.getWYKHDA_KHMC());
        matterRequest.setBSQD_LXDH(room.getWYKHDA_SJ());
        matterRequest.setBSQD_LX("随手拍");
        matterRequest.setBSQD_XMLX(1);
        matterRequest.setBSQD_FKGXWJ(room.getFKGX_ZJ());
        matterRequest.setBSQD_DZ(room.getWYFJDA_FJMC());
        matterRequest.setXMBS(room.getXMBS());

        RequestParams params = new RequestParams();
        params.addBodyParameter("Matter", new Gson().toJson(matterRequest));
        // The upload uses the copy whose path compressToPhotoDir returns, not the original file.
        File file = new File(PhotoCompressor.compressToPhotoDir(picName));
        // If that copy does not exist, the report is still posted with only the JSON field.
        if (file.exists()) {
            // The part is named after the file itself, so the file name doubles as the form field
            // name.
            params.addBodyParameter(file.getName(), file);
        }
        new XUtilsHttpService().postForm(this, "/MatterSubmit", params, getString(R.string.wait), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast(PhotographActivity.this, "提交成功");
                finish();
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }
}
