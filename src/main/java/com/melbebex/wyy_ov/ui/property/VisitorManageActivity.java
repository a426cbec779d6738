/*
 * Collects a visitor's name, phone, validity date and allowed use count, posts them with room data
 * as a RequestBean to "/Visitor", and on a non-empty response opens GenerateQRActivity and
 * finishes. The "all" checkbox sends 99999 for both counts and disables the count field, keeping
 * the typed count in timesCount so unchecking restores it. Picking a contact fills the name and
 * phone fields. On API 23 and later READ_CONTACTS is requested first, and request code 1212 links
 * getContacts, onRequestPermissionsResult and onActivityResult.
 */
package com.melbebex.wyy_ov.ui.property;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.DatePickerHelper;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.Date;

public class VisitorManageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private EditText telEdit;
    private EditText timerEdit;
    private EditText contactsEdit;
    private EditText dateEdit;
    private ImageView dateIcon;
    private Toolbar toolbar;
    String emptyText = "";
    private CheckBox allCheckBox;

    RequestBean request;
    /**
     * Holds the count typed before "all" is checked so unchecking can restore it; defaults to 1.
     */
    int timesCount =1;
    /**
     * Read once in onCreate; when it is null, generate does nothing at all.
     */
    RoomInfoBean roomInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = new RequestBean();
        roomInfo = getRoomInfo();
        initView();
        initData();


    }

    public void initView() {
        setContentView(R.layout.activity_visitor_manage);
        dateIcon = (ImageView) this.findViewById(R.id.imageView_date);
        allCheckBox = (CheckBox) this.findViewById(R.id.all);
        timerEdit = (EditText) this.findViewById(R.id.timer);
        dateEdit = (EditText) this.findViewById(R.id.date);
        telEdit = (EditText) this.findViewById(R.id.tel);
        contactsEdit = (EditText) this.findViewById(R.id.contacts);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        allCheckBox.setOnCheckedChangeListener(this);
    }



    public void initData() {

    }

    public void cancel(View view) {
        finish();
    }

    public void generate(View view){
        // Checks run in a fixed order and stop at the first problem: contact name, phone presence,
        // phone format, date, then the count unless "all" is checked.
        if (roomInfo != null) {
            if (isEmpty(contactsEdit)) {
                contactsEdit.setFocusable(true);
                ToastUtils.showToast(this, "请输入联系人");
            } else if (isEmpty(telEdit)) {
                telEdit.setFocusable(true);
                ToastUtils.showToast(this, "");
            } else if (!StringUtils.isPhoneNumber(telEdit.getText().toString())) {
                telEdit.setFocusable(true);
                ToastUtils.showToast(this, "请输入正确的电话");
            } else if (isEmpty(dateEdit)) {
                // An empty date opens the picker directly instead of only focusing the field.
                specialDate(dateIcon);
                ToastUtils.showToast(this, "请输入有效期");
            } else {
                if (allCheckBox.isChecked()) {
                    // With "all" checked both counts go out as 99999, the same values
                    // onCheckedChanged already stored.
                    request.setFKGL_YXCS(99999);
                    request.setFKGL_SYCS(99999);
                } else {
                    if (isEmpty(timerEdit)) {
                        ToastUtils.showToast(this, "");
                        return;
                    }
                    // A leading zero rejects the input, so "0" and "05" are both refused while "5"
                    // passes.
                    if (timerEdit.getText().toString().startsWith("0")) {
                        timerEdit.setError("请输入( >0 )的有效的次数");
                        ToastUtils.showToast(this, "请输入( >0 )的有效的次数");
                        return;
                    }
                    // Both counts carry the same typed value.
                    request.setFKGL_SYCS(Integer.valueOf(timerEdit.getText().toString().trim()));
                    request.setFKGL_YXCS(Integer.valueOf(timerEdit.getText().toString().trim()));
                }

                request.setXMBS(roomInfo.getXMBS());
                request.setFKGL_WYFKGXWJ(roomInfo.getFKGX_ZJ());
                request.setFKGL_LFR(contactsEdit.getText().toString().trim());
                request.setFKGL_LFRDH(telEdit.getText().toString().trim());
                request.setFKGL_YXSJ(dateEdit.getText().toString());

                XUtilsHttpService httpService = new XUtilsHttpService();
                httpService.postJson(this, "/Visitor", request, getString(R.string.wait), new RequestCallback() {
                    @Override
                    public void onSuccess(String code) {
                        // An empty response leaves the activity open with no message.
                        if (!StringUtils.isEmpty(code)) {
                            Intent intent = new Intent(VisitorManageActivity.this, GenerateQRActivity.class);
                            // Passes the 20 characters at indexes 2 through 21 of the response.
                            intent.putExtra("", code.substring(2,22));
                            intent.putExtra("timer", request.getFKGL_YXCS() + "");
                            intent.putExtra("contacts", contactsEdit.getText().toString().trim());
                            intent.putExtra("", telEdit.getText().toString().trim());
                            // Only the first ten characters of the date text are passed on.
                            intent.putExtra("date", dateEdit.getText().toString().trim().substring(0, 10));
                            VisitorManageActivity.this.startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                });
            }
        }

    }


    public void specialDate(View v) {
        // The picker starts at the current time, and its first result value is written into
        // dateEdit as text.
        DatePickerHelper.showDateTimePicker(this, new ResultCallback() {

            @Override
            public void onResult(Object... result) {
                dateEdit.setText(result[0].toString());
            }
        }, new Date());

    }

    public void getContacts(View view) {
        // Below API 23 the permission is granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 权限还没有授予，需要在这里写申请权限的代码
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // 请求权限 第一个参数是上下文，第二个参数是所需权限的数组，
                // 第三个是请求码(要和自己申请的唯一性，不然会冲突)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1212);
            } else {
                //如果权限授予了 则执行读取联系人的方法
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1212);

            }
        } else {
            //版本小于6.0，不需要请求，也接着执行我们的读取联系人方法
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1212);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 联系人返回
            case 1212:
                // A successful pick reaches break and then super; a cancelled or empty pick
                // returns without calling super, while other request codes bypass the switch and
                // go straight to super.
                if (resultCode == RESULT_OK && null != data) {
                    Uri result = data.getData();
                    try {
                        Cursor cursor = getContentResolver().query(result, null, null, null, null);
                        if (null != cursor && cursor.moveToFirst()) {
                            // 获取联系人的ID
                            int contactId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("")));
                            // 获取联系人姓名
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                            String tel = "";
                            // The phone table is queried only when the contact reports at least
                            // one number, filtered by its CONTACT_ID and taking the first row;
                            // otherwise tel stays empty.
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                //"CONTACT_ID+ "是一条SQL语句的一部分  值为 CONTACT_ID = ID

                                if (phones.moveToFirst()) {
                                    tel = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                }
                            }
                            cursor.close();
                            // Spaces are stripped, so "123 456" becomes "123456", before the
                            // number reaches the phone field that generate later checks.
                            telEdit.setText(tel.replace(" ", ""));
                            contactsEdit.setText(name);
                        }
                    } catch (Exception e) {
                        // Any exception while reading the contact is only logged.
                        LogUtils.logError(e.toString());
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isEmpty(TextView tv) {
        // Trims first, so a field holding only spaces counts as empty.
        return tv.getText().toString().trim().isEmpty();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with 3 typed, checking stores 3 in timesCount, sends 99999 for both counts and
        // locks the field; unchecking writes 3 back and uses it for both counts.
        if (isChecked) {
            if (!timerEdit.getText().toString().trim().isEmpty()){
                timesCount = Integer.valueOf(timerEdit.getText().toString());
            }else {
                timesCount = 1;
            }
            request.setFKGL_YXCS(99999);
            request.setFKGL_SYCS(99999);
            timerEdit.setEnabled(false);
        } else {
            timerEdit.setText(timesCount + "");
            request.setFKGL_YXCS(timesCount);
            request.setFKGL_SYCS(timesCount);
            timerEdit.setEnabled(true);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1212) {
            // When denied, the picker is not opened and only a toast appears; the user has to tap
            // again to retry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意，执行读取联系人的代码
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1212);
            } else {
                Toast.makeText(this, "您禁用了读取通讯录权限", Toast.LENGTH_SHORT).show();
            }
        }

    }



}
