/*
 * Collects a decoration application for the current room. onCreate prefills the owner's name and
 * phone from getRoomInfo(), and the two date pickers write their results into the date fields.
 * submit checks the seven fields in screen order, then posts a DecorateRequestBean to
 * /DecorationApply. The room's XMBS and FKGX_ZJ values go in with the form, and the screen closes
 * only when the server accepts it.
 */
package com.melbebex.wyy_ov.ui.property;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.data.bean.DecorateRequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.DatePickerHelper;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.Date;

/**
 * 装修申请
 */
public class DecorationApplyActivity extends BaseActivity {

    private EditText ownerNameEdit, ownerTelEdit, companyEdit, principalEdit, companyTelEdit, startDateEdit, endDateEdit;
    private RadioGroup typeGroup;
    /**
     * Read once in onCreate; submit uses it again to build the request.
     */
    private RoomInfoBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoration_apply);
        setBackEnabled(true);
        room = getRoomInfo();
        ownerNameEdit = (EditText) findViewById(R.id.ZXSQ_YZXM);
        ownerTelEdit = (EditText) findViewById(R.id.ZXSQ_YZDH);
        companyEdit = (EditText) findViewById(R.id.ZXSQ_ZXGS);
        principalEdit = (EditText) findViewById(R.id.ZXSQ_ZXFZR);
        companyTelEdit = (EditText) findViewById(R.id.ZXSQ_ZXGSDH);
        startDateEdit = (EditText) findViewById(R.id.ZXSQ_QSSJ);
        endDateEdit = (EditText) findViewById(R.id.ZXSQ_JZSJ);
        typeGroup = (RadioGroup) findViewById(R.id.ZXSQ_ZXLX);
        // Null values become empty text, so a field with no stored value starts blank but stays
        // editable.
        ownerNameEdit.setText(StringUtils.nullToEmpty(room.getWYKHDA_KHMC()));
        ownerTelEdit.setText(StringUtils.nullToEmpty(room.getWYKHDA_SJ()));
    }

    /**
     * 选择起始时间
     */
    public void selectStartDate(View view) {
        // The picker opens at today's date and hands back the chosen date as result[0], written as
        // its toString text, so the format comes from DatePickerHelper.
        DatePickerHelper.showDatePicker(this, new ResultCallback() {
            @Override
            public void onResult(Object... result) {
                startDateEdit.setText(result[0].toString());
            }
        }, new Date());
    }

    /**
     * 选择截止时间
     */
    public void selectEndDate(View view) {
        // Uses the same picker and format as the start date; the two dates are chosen
        // independently.
        DatePickerHelper.showDatePicker(this, new ResultCallback() {
            @Override
            public void onResult(Object... result) {
                endDateEdit.setText(result[0].toString());
            }
        }, new Date());
    }

    /**
     * 提交装修申请
     */
    public void submit(View view) {
        // Only the first empty field is reported, in screen order; with both phones missing, only
        // the owner phone message shows.
        if (isEmpty(ownerNameEdit)) {
            ToastUtils.showToast(this, "业主姓名不能为空");
        } else if (isEmpty(ownerTelEdit)) {
            ToastUtils.showToast(this, "业主电话不能为空");
        } else if (isEmpty(companyEdit)) {
            ToastUtils.showToast(this, "装修公司不能为空");
        } else if (isEmpty(principalEdit)) {
            ToastUtils.showToast(this, "装修负责人不能为空");
        } else if (isEmpty(companyTelEdit)) {
            ToastUtils.showToast(this, "负责人电话不能为空");
        } else if (isEmpty(startDateEdit)) {
            ToastUtils.showToast(this, "起始时间不能为空");
        } else if (isEmpty(endDateEdit)) {
            ToastUtils.showToast(this, "截止时间不能为空");
        } else {
            DecorateRequestBean request = new DecorateRequestBean();
            // XMBS and FKGX_ZJ come from the room, not the form, and FKGX_ZJ goes into the
            // ZXSQ_FKGXWJ field.
            request.setXMBS(room.getXMBS());
            request.setZXSQ_FKGXWJ(room.getFKGX_ZJ());
            request.setZXSQ_YZXM(ownerNameEdit.getText().toString().trim());
            request.setZXSQ_YZDH(ownerTelEdit.getText().toString().trim());
            request.setZXSQ_ZXGS(companyEdit.getText().toString().trim());
            request.setZXSQ_ZXFZR(principalEdit.getText().toString().trim());
            request.setZXSQ_ZXGSDH(companyTelEdit.getText().toString().trim());
            request.setZXSQ_QSSJ(startDateEdit.getText().toString().trim());
            // The date fields carry the pickers' text, trimmed. For the type below, any radio
            // choice other than type_second, including none, sends 1.
            request.setZXSQ_JZSJ(endDateEdit.getText().toString().trim());
            // 装修类型：1 新房装修，2 二次装修
            request.setZXSQ_ZXLX(typeGroup.getCheckedRadioButtonId() == R.id.type_second ? 2 : 1);

            // R.string.wait is passed as the progress text, as in the other screens that post
            // forms.
            new XUtilsHttpService().postJson(this, "/DecorationApply", request, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(DecorationApplyActivity.this, "提交成功");
                    finish();
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        }
    }
}
