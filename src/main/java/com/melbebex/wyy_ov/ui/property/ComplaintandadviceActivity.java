/*
 * Collects a complaint or suggestion for the current room and posts it to the server. onCreate
 * takes the room info from the base activity and creates one request bean. initViews uses the room
 * info to prefill the contact name and phone. submit checks the content, has buildRequestJson copy
 * the inputs and the radio-selected requestType into the bean, and posts it to /MatterSubmit.
 * getContacts, onRequestPermissionsResult and onActivityResult share request code 1234 to let the
 * user pick a phone contact, which then replaces the name and phone inputs.
 */
package com.melbebex.wyy_ov.ui.property;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.MatterRequsetBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.DatePickerHelper;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议界面
 */
public class ComplaintandadviceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Contact and phone start with room-info values and are overwritten when a contact is picked;
	 * serviceDateInput is only written by specialServiceDate.
	 */
	private EditText serviceDateInput,  telInput, contentInput, contactsInput;
	private RadioGroup radioGroup;
	private RadioButton radioButtonTwo, radioButtonOne;
	
    /**
     * Read once in onCreate and used both to prefill inputs and to fill the FKGX_ZJ and XMBS parts
     * of every request.
     */
    private RoomInfoBean roomInfo;
    /**
     * One bean per activity; buildRequestJson overwrites its fields on every submit rather than
     * building a new one.
     */
    private MatterRequsetBean matterRequest;
    private Toolbar toolbar;
	/**
	 * Starts empty and changes only when a radio button becomes checked; it is copied into the
	 * bean's BSQD_LX field.
	 */
	private String requestType =  "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which reads the customer name and phone from roomInfo to
		// prefill the inputs.
		roomInfo = getRoomInfo();
		matterRequest = new MatterRequsetBean();
		initViews();
	}

	public void initViews() {
		setContentView(R.layout.activity_complaintandadvice);
		contentInput = (EditText) findViewById(R.id.content);
		telInput = (EditText) findViewById(R.id.tel);
		contactsInput = (EditText) findViewById(R.id.contacts);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioButtonTwo = (RadioButton) findViewById(R.id.radioButton2);
		radioButtonOne = (RadioButton) findViewById(R.id.radioButton1);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		// getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
		// calls must stay in this order.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Both buttons report to onCheckedChanged, which recolours them and updates requestType.
		radioButtonOne.setOnCheckedChangeListener(this);
		radioButtonTwo.setOnCheckedChangeListener(this);
		contactsInput.setText(roomInfo.getWYKHDA_KHMC());
		telInput.setText(roomInfo.getWYKHDA_SJ());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_repair, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The history item opens the record list; every other item, including the home-as-up
		// arrow, goes to the superclass.
		if (item.getItemId() == R.id.history_record) {
			startActivity(new Intent(this, ComplaintandadviceRecordActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 提交按钮的方法
	 */
	public void submit(View view) {

		// When the content is empty nothing is sent; the user gets a prompt and the focus flag is
		// set on the content field.
		if (isEmpty(contentInput)) {
			contentInput.setFocusable(true);
			ToastUtils.showToast(this, "内容不能为空");
		} else {
			XUtilsHttpService httpService = new XUtilsHttpService();
			RequestParams params = new RequestParams();
			// The whole bean travels as one JSON string in the "Matter" form field, not as
			// separate parameters.
			params.addBodyParameter("Matter", buildRequestJson());
			httpService.post("/MatterSubmit", params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(
								ResponseInfo<String> response) {
							// An empty body is only logged; no toast appears and the progress
							// dialog is not touched.
							if (!StringUtils.isEmpty(response.result)) {
								try {
	                                JSONObject json = new JSONObject(response.result.toString());
	                                // The status is read as a string; a body without "Code" throws
	                                // JSONException, which is only printed below.
	                                String code = json.getString("Code");
	                                // On 200 the progress dialog is closed and the activity
	                                // finishes, returning to the previous screen.
	                                if (code.equals("200")) {
	                                	ToastUtils.showToast(ComplaintandadviceActivity.this,"");
	    	        					DialogUtils.dismissProgress();
	    	        					finish();
	                                } else if (code.equals("203")) {
	                                    DialogUtils.dismissProgress();
	                                    ToastUtils.showToast(ComplaintandadviceActivity.this,
	                                            getString(R.string.login_error_tip));
	                                } else if (code.equals("204")) {// 用户名已存在
	                                    DialogUtils.dismissProgress();
	                                    ToastUtils.showToast(ComplaintandadviceActivity.this,
	                                            "用户名已存在 !");
	                                } else if (code.equals("202")) {
	                                    DialogUtils.dismissProgress();
	                                    ToastUtils.showToast(ComplaintandadviceActivity.this,
	                                    		"");
	                                } else {
	                                    // Codes outside 200, 202, 203 and 204 are only logged and
	                                    // the progress dialog stays as it is.
	                                    LogUtils.logError(code);
	                                }

	                            } catch (JSONException e) {
	                                e.printStackTrace();
	                            }
							} else {
								LogUtils.logError("ServerError");
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							// On a transport failure the user sees the network-error string and
							// the progress dialog is dismissed.
							LogUtils.logInfo(msg);

							ToastUtils.showToast(ComplaintandadviceActivity.this,getString(R.string.network_error));
							DialogUtils.dismissProgress();

						}
					});

		}
	}
	
	/**
	 * 封装json数据
	 */
	public String buildRequestJson() {
		// Every field is refreshed from the current inputs, and the creation time is set to the
		// moment of submitting, not the moment the screen opened.
		matterRequest.setBSQD_BSLR(contentInput.getText().toString());
		matterRequest.setBSQD_CJSJ(new Date());
		matterRequest.setBSQD_LXR(contactsInput.getText().toString());
		matterRequest.setBSQD_LXDH(telInput.getText().toString());
		matterRequest.setBSQD_LX(requestType);
		matterRequest.setBSQD_XMLX(2);// 2 投诉建议（记录按 Type 2 查询）
		matterRequest.setBSQD_FKGXWJ(roomInfo.getFKGX_ZJ());
		matterRequest.setXMBS(roomInfo.getXMBS());
		
		Gson gson = new Gson();
		// Gson serializes the bean's fields by name, so the server sees the bean's field names as
		// JSON keys.
		return gson.toJson(matterRequest);
	}

	public void specialServiceDate(View view) {
		// The picker starts at the current time; the first callback value is written as text into
		// serviceDateInput.
		DatePickerHelper.showDateTimePicker(this, new ResultCallback() {
            @Override
            public void onResult(Object... params) {
                serviceDateInput.setText(params[0].toString());
            }
        }, new Date());
	}
	
	/**
	 * 从手机联系人中插入
	 */
	public void getContacts(View view) {
		int version = android.os.Build.VERSION.SDK_INT;
		// From API 23 READ_CONTACTS is a runtime permission; older versions grant it at install,
		// so they open the picker directly.
		if (version >= 23) {
			int contactsPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS);
			if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
				// The picker is not opened here; onRequestPermissionsResult opens it once the user
				// grants the permission.
				ActivityCompat.requestPermissions(
						this, new String[] {Manifest.permission.READ_CONTACTS}, 1234);
			} else {
				Intent i = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(i, 1234);
			}
		} else {
			Intent i = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, 1234);
		}

	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a button that becomes checked changes requestType; one that is unchecked just turns
		// back to black.
		if (isChecked) {
			buttonView.setTextColor(Color.RED);
			
			if (buttonView.getId() == R.id.radioButton1) {
				requestType = "";
			}else{
				requestType = ""; 
			}
		} else {
			buttonView.setTextColor(Color.BLACK);
		}
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	       // Cancelled picks and other request codes are ignored, so the inputs keep their current
	       // values.
	       if (requestCode == 1234 && resultCode == RESULT_OK) {
	                if (null != data) {
	                    Uri uri = data.getData();
	                    String num = "";
	                    String name="";
	                    int id;
	                    try {
	                        // The picked contact's URI is queried for all columns; if it has no
	                        // row, nothing is changed.
	                        Cursor cursor = getContentResolver().query(uri, null, null,
	                                null, null
	                        );
	                        if (cursor != null && cursor.moveToFirst()) {
	                            // The id read here selects the phone rows below; a non-numeric
	                            // value throws and lands in the catch, leaving the inputs
	                            // unchanged.
	                            id = Integer.valueOf(cursor.getString(cursor
	                                    .getColumnIndex(""
	                                    )));
	                            int nameFieldColumnIndex = cursor
	                                    .getColumnIndex(
	                                            ContactsContract.PhoneLookup.DISPLAY_NAME
	                                    );
	                            name = cursor.getString(nameFieldColumnIndex);
	                            // Phone rows are queried only when the contact reports a number,
	                            // and only the first phone row is used.
	                            if (Integer
	                                    .parseInt(cursor.getString(cursor
	                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
	                                            ))) > 0) {
	                                Cursor pCursor = getContentResolver().query(
	                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                                        null,
	                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	                                                + " = " + id, null, null
	                                );
	                                if (pCursor.moveToFirst()) {
	                                    num = pCursor
	                                            .getString(pCursor
	                                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER
	                                                    ));
	                                }
	                            }
	                            cursor.close();

	                            // Spaces are stripped, so "138 0000 0000" becomes "13800000000"; a
	                            // contact with no number clears the prefilled phone.
	                            telInput.setText(num.replace(" ", ""));
	                            contactsInput.setText(name);
	                        }

	                    } catch (Exception e) {
	                    	// Any failure during lookup is logged; the inputs are set last, so a
	                    	// failure leaves both untouched.
	                    	LogUtils.logError(e.toString());
	                    }
	                }

	        }
	   }
	 
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        if (requestCode == 1234) {
	            // A grant opens the same picker with code 1234 so onActivityResult handles it; a
	            // denial only shows a toast.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	                startActivityForResult(i, 1234);
	            } else {
	                Toast.makeText(ComplaintandadviceActivity.this,"您禁用了读取通讯录权限", Toast.LENGTH_SHORT).show();
	            }
	        }
	    }
	 
}
