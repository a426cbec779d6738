/*
 * Lets the user book a service item for the current room. onCreate prefills contact, phone and
 * address from the stored room info and calls loadServiceItems. That method fetches the project's
 * items by XMBS and fills serviceItems and the spinner adapter in the same loop, so a spinner
 * position is also an index into serviceItems. selectDate writes the picked time into the date
 * field. submit checks the selection and the required fields, posts a ServiceBean and closes the
 * screen on success.
 */
package com.melbebex.wyy_ov.ui.property;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.data.bean.ServiceBean;
import com.melbebex.wyy_ov.data.bean.ServiceItemBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.utils.DatePickerHelper;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 特约服务：选择服务项目并预约
 */
public class EngagedServiceActivity extends BaseActivity {

    private Spinner itemSpinner;
    private EditText contactsEdit, telEdit, addressEdit, dateEdit, contentEdit;
    private ArrayAdapter<String> itemAdapter;
    /**
     * Parallel to the spinner entries: element i is the item whose name is shown at spinner
     * position i.
     */
    private List<ServiceItemBean> serviceItems = new ArrayList<>();
    /**
     * Read once in onCreate. Its keys are reused by both the item query and the submitted booking.
     */
    private RoomInfoBean room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engaged_service);
        setBackEnabled(true);
        room = getRoomInfo();
        itemSpinner = (Spinner) findViewById(R.id.TYFW_FWXM);
        contactsEdit = (EditText) findViewById(R.id.TYFW_LXR);
        telEdit = (EditText) findViewById(R.id.TYFW_LXDH);
        addressEdit = (EditText) findViewById(R.id.TYFW_DZ);
        dateEdit = (EditText) findViewById(R.id.TYFW_YDSJ);
        contentEdit = (EditText) findViewById(R.id.TYFW_LR);
        contactsEdit.setText(StringUtils.nullToEmpty(room.getWYKHDA_KHMC()));
        telEdit.setText(StringUtils.nullToEmpty(room.getWYKHDA_SJ()));
        addressEdit.setText(StringUtils.nullToEmpty(room.getWYFJDA_FJMC()));
        // Starts with an empty list so the spinner works before the server answers. The callback
        // fills it later.
        itemAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        itemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemSpinner.setAdapter(itemAdapter);
        loadServiceItems();
    }

    /**
     * 取本项目的服务项目
     */
    public void loadServiceItems() {
        try {
            JSONObject params = new JSONObject();
            params.put("XMBS", room.getXMBS());
            new XUtilsHttpService().postJsonObject(this, "/ServiceItem", params, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    List<ServiceItemBean> list = new Gson().fromJson(result, new TypeToken<List<ServiceItemBean>>() {
                    }.getType());
                    // Both lists are cleared together so that a repeated load cannot leave them
                    // out of step.
                    serviceItems.clear();
                    itemAdapter.clear();
                    // A null parse result leaves both lists empty, which triggers the toast below.
                    if (list != null) {
                        serviceItems.addAll(list);
                        for (ServiceItemBean item : list) {
                            itemAdapter.add(item.getTYFWXM_MC());
                        }
                    }
                    itemAdapter.notifyDataSetChanged();
                    if (serviceItems.isEmpty()) {
                        ToastUtils.showToast(EngagedServiceActivity.this, "暂无服务项目");
                    }
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择预约时间
     */
    public void selectDate(View view) {
        // The picker opens at the current moment, and result[0] is shown through its toString.
        DatePickerHelper.showDateTimePicker(this, new ResultCallback() {
            @Override
            public void onResult(Object... result) {
                dateEdit.setText(result[0].toString());
            }
        }, new Date());
    }

    /**
     * 提交预约
     */
    public void submit(View view) {
        // The spinner returns -1 when nothing is selected, and with no items loaded
        // serviceItems.size() is 0, so both cases fail this bounds check.
        int position = itemSpinner.getSelectedItemPosition();
        if (position < 0 || position >= serviceItems.size()) {
            ToastUtils.showToast(this, "请选择服务项目");
        } else if (isEmpty(contactsEdit)) {
            ToastUtils.showToast(this, "联系人不能为空");
        } else if (isEmpty(telEdit)) {
            ToastUtils.showToast(this, "联系电话不能为空");
        } else if (isEmpty(dateEdit)) {
            ToastUtils.showToast(this, "预约时间不能为空");
        } else {
            // The item is sent by the name stored in serviceItems at the selected position, which
            // matches the spinner text because both were filled together.
            ServiceBean service = new ServiceBean(dateEdit.getText().toString().trim(),
                    contentEdit.getText().toString().trim(), room.getFKGX_ZJ(),
                    contactsEdit.getText().toString().trim(), telEdit.getText().toString().trim(),
                    serviceItems.get(position).getTYFWXM_MC(), room.getXMBS());
            // The address is set separately because the constructor call does not take it.
            service.setTYFW_DZ(addressEdit.getText().toString().trim());
            new XUtilsHttpService().postJson(this, "/EngagedService", service, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(EngagedServiceActivity.this, "预约成功");
                    // The screen closes only on success, so the entered data stays on screen when
                    // the post fails.
                    finish();
                }

                @Override
                public void onError(String errMsg) {

                }
            });
        }
    }
}
