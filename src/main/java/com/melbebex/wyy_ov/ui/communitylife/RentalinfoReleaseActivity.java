/*
 * Builds a form for publishing a property for rent or sale, checks it, and posts it with
 * compressed photos to /RentalInfoSubmit. The rent and sale radio buttons set rentalType and swap
 * the visible price sections. submit checks fields in order, then buildRentalJson turns the form
 * into a Gson-serialized RentalRequestBean. Photos live in picPaths: album results replace the
 * list, while camera results append or overwrite at picIndex, and each change is pushed to the
 * grid adapter. Request codes link each launch to its callbacks: 0 for the album, 1 for the camera
 * and 1234 for contacts.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.PopBean;
import com.melbebex.wyy_ov.data.bean.RentalRequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.callback.ProgressCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.ui.property.PhotoGridAdapter;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;
import elvidor.ma.xui.NoScrollGridView;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.PhotoCompressor;
import com.melbebex.wyy_ov.utils.PopupMenuHelper;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (租赁)新建出租居住界面
 */
public class RentalinfoReleaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;

    private ScrollView scrollView;

    private RadioGroup typeRadioGroup;//出租出售切换

    private TextView propertyTypeView;
    private EditText areaEdit;
    private EditText shiEdit;
    private EditText tingEdit;
    private EditText weiEdit;
    private EditText rentalPriceEdit;
    private LinearLayout rentalPriceLayout;
    private EditText salePriceEdit;
    private LinearLayout saleLayout;
    private TextView typeText;
    private TextView wayText;
    private LinearLayout rentalAndTypeLayout;
    private EditText addressEdit;
    private EditText contactsEdit;
    private EditText telEdit;
    private EditText titleEdit;
    private EditText infoEdit;
    private TextView countText;

    private NoScrollGridView picGrid;
    /**
     * The grid adapter reads this list through its photos field. Album results replace the list
     * object, so every change reassigns picAdapter.photos and calls notifyDataSetChanged.
     */
    private ArrayList<String> picPaths;
    private PhotoGridAdapter picAdapter;

    private BootstrapButton submitButton;//提交按钮

    private List<String> pendingList = new ArrayList<>();

    private RadioButton saleRadio;
    private RadioButton rentalRadio;

    /**
     * Supplies the default contact name and phone, plus the XMBS and client key copied into each
     * request. initViews reads it, so it must be set first.
     */
    private RoomInfoBean roomInfo;
    private ArrayList<PopBean> typeList;
    private ArrayList<PopBean> propertyTypeList;
    private ArrayList<PopBean> wayList;
    private RentalRequestBean rentalRequest;//提交的申请租售数据对象

    /**
     * Request code for the album picker. It is also the code onActivityResult matches for album
     * results.
     */
    private final int albumRequest = 0;
    /**
     * The value 1 is both the rent value of rentalType and the camera request code matched in
     * onActivityResult. Sale uses the literal 2.
     */
    private final int rentMode = 1;//租赁模式

    private String picturePath = "";  // 照片路径
    /**
     * Index in picPaths that the next camera photo overwrites. -1 means append; it is set when the
     * add cell at position 0 is tapped.
     */
    private int picIndex = 0;//选择图片索引
    /**
     * Holds rentMode (1) or 2 for sale. submit and buildRentalJson both branch on it.
     */
    private int rentalType = rentMode; // 租售类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取居住信息
        roomInfo = getRoomInfo();
        picPaths = new ArrayList<>();
        // picPaths must exist before initViews hands it to the grid adapter, and roomInfo must be
        // set before the contact fields are prefilled.
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_rental_release_info);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        submitButton = (BootstrapButton) findViewById(R.id.release);//上传按钮
        picGrid = (NoScrollGridView) findViewById(R.id.pic_grid);
        infoEdit = (EditText) findViewById(R.id.info);//输入内容详情框
        titleEdit = (EditText) findViewById(R.id.title);//标题框
        telEdit = (EditText) findViewById(R.id.tel);//联系电话框
        contactsEdit = (EditText) findViewById(R.id.contacts);//联系人姓名框
        addressEdit = (EditText) findViewById(R.id.address);//出租物业地址框
        rentalAndTypeLayout = (LinearLayout) findViewById(R.id.layout_rentalandtype);
        wayText = (TextView) findViewById(R.id.way);//租赁方式下拉框
        typeText = (TextView) findViewById(R.id.type);//租赁类型下拉框
        saleLayout = (LinearLayout) findViewById(R.id.layout_salereice);
        salePriceEdit = (EditText) findViewById(R.id.price_sale);
        rentalPriceLayout = (LinearLayout) findViewById(R.id.layout_rentalandpreice);
        rentalPriceEdit = (EditText) findViewById(R.id.price_rental);
        areaEdit = (EditText) findViewById(R.id.area);
        weiEdit = (EditText) findViewById(R.id.wei);
        tingEdit = (EditText) findViewById(R.id.ting);
        shiEdit = (EditText) findViewById(R.id.shi);
        propertyTypeView = (TextView) findViewById(R.id.propertyType);

        typeRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        saleRadio = (RadioButton) findViewById(R.id.radioButton2);
        rentalRadio = (RadioButton) findViewById(R.id.radioButton1);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        countText = (TextView) findViewById(R.id.jishu);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both buttons report to onCheckedChanged, which switches rentalType and the visible price
        // sections.
        rentalRadio.setOnCheckedChangeListener(this);
        saleRadio.setOnCheckedChangeListener(this);

        // Prefills the contact name and phone from roomInfo, so the user can submit without typing
        // them.
        contactsEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_LC()));//添加联系人
        telEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_SJ()));//添加联系人电话

        picAdapter = new PhotoGridAdapter(picPaths, this);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer than five pictures, position 0 is the add cell: it gets picIndex -1
                // (append) and a dialog without the delete option, and picture i sits at position
                // i + 1. For example, with 2 pictures, tapping position 2 targets picPaths[1].
                // With five or more, positions map straight to list indexes.
                if (picPaths.size() < 5) {
                    picIndex = position - 1;
                    showImagePickDialog(position != 0, position - 1);
                } else {
                    picIndex = position;
                    showImagePickDialog(true, position);
                }
            }
        });

        infoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the whole text, not just the change, so 37 characters shows as 37/100.
                countText.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 打开系统通讯录之后, 会通过Activity的签名方法返回结果
     * 选择联系人的情况:
     * 1.用户选择联系人，并回到应用  : resultCode = RESULT_OK, data - Intent.getData() = Uri
     * 2.用户点击返回按钮，取消选择联系人 : resultCode = RESULT_CANCELED, data = null
     */
    public void getContacts(View v) {

        // Below Android 6.0 permissions are granted at install, so the picker opens directly. From
        // 6.0 on, a missing READ_CONTACTS grant leads to a request instead, and
        // onRequestPermissionsResult opens the picker under code 1234.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{}, 1234);

            } else {
                // The picked contact's URI comes back to onActivityResult under code 1234.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1234);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1234);

        }
    }

    /**
     * 提交所有数据
     */
    public void submit(View v) {
        // Checks run top to bottom and stop at the first failure. An empty property type scrolls
        // to the top and opens its picker instead of showing a toast.
        if (isEmpty(propertyTypeView)) {//选择物业类型
            scrollView.scrollTo(0, 0);
            showPropertyType(propertyTypeView);
        } else if (isEmpty(areaEdit) || areaEdit.getText().toString().trim().equals(".")) { //面积不能为空
            ToastUtils.showToast(this, "面积不能为空");
        } else {
            // Only the price field of the current mode is required. The return leaves before the
            // remaining checks and before any upload.
            if (rentalType == rentMode) { //如果为租赁模式
                if (isEmpty(rentalPriceEdit)) {//租金不能为空
                    ToastUtils.showToast(this, "租金不能为空");
                    return;
                }
            } else if (rentalType == 2) { //如果为出售模式
                if (isEmpty(salePriceEdit)) {//出售价格不能为空
                    ToastUtils.showToast(this, "价格不能为空");
                    return;
                }
            }
            if (isEmpty(addressEdit)) {//地址为空
                ToastUtils.showToast(this, "地址不能为空");
            } else if (isEmpty(contactsEdit)) {
                ToastUtils.showToast(this, "联系人不能为空");
            } else if (isEmpty(telEdit)) {//电话为空
                ToastUtils.showToast(this, "联系人电话不能为空");
            } else if (isEmpty(titleEdit)) {//标题为空
                ToastUtils.showToast(this, "标题不能为空");
            } else {
                XUtilsHttpService xUtilsHttpService = new XUtilsHttpService();
                RequestParams requestParams = new RequestParams();

                // The whole form goes as one body field named RentalInfo; the photos follow as
                // file parts.
                requestParams.addBodyParameter("RentalInfo", buildRentalJson());

                File compressFile;
                for (int i = 0; i < picPaths.size(); i++) {

                    // Each photo is compressed before upload. A photo whose compressed file does
                    // not exist is skipped rather than stopping the upload.
                    compressFile = new File(PhotoCompressor.compressToPhotoDir(picPaths.get(i)));
                    if (compressFile.exists()) {
                        LogUtils.logInfo(FileUtils.formatFileSize(FileUtils.getFileSize(compressFile.getPath())));
                        // Each file part is keyed by the compressed file's name.
                        requestParams.addBodyParameter(compressFile.getName(), compressFile);
                    }
                }
                xUtilsHttpService.post("/RentalInfoSubmit", requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opened here is dismissed on code 200, on code 202
                        // and on network failure.
                        DialogUtils.showProgress(RentalinfoReleaseActivity.this, "");
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        LogUtils.logInfo("");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only code 200 closes the screen. Code 202 dismisses the progress and
                        // shows a toast. Any other code, an empty body or a JSON error is only
                        // logged, without dismissing the progress dialog.
                        if (!StringUtils.isEmpty(responseInfo.result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                                // getString throws JSONException if Code is absent; the catch
                                // below handles it.
                                String code = jsonObject.getString("Code");
                                if (code.equals("200")) {
                                    ToastUtils.showToast(RentalinfoReleaseActivity.this, "");
                                    DialogUtils.dismissProgress();
                                    RentalinfoReleaseActivity.this.finish();
                                } else if (code.equals("202")) {
                                    DialogUtils.dismissProgress();
                                    ToastUtils.showToast(RentalinfoReleaseActivity.this, "");
                                } else {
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
                    public void onFailure(HttpException e, String s) {
                        LogUtils.logInfo(s);
                        // A network failure keeps the screen open with the form intact, so the
                        // user can submit again.
                        ToastUtils.showToast(RentalinfoReleaseActivity.this, getString(R.string.network_error));
                        DialogUtils.dismissProgress();
                    }
                });
            }
        }
    }

    /**
     * 将申请租售数据对象转换成json
     */
    private String buildRentalJson() {
        // A fresh bean is built on each call, so nothing from an earlier attempt carries over.
        rentalRequest = new RentalRequestBean();
        rentalRequest.setCZCS_XXQK(infoEdit.getText().toString().trim());
        rentalRequest.setCZCS_DZ(addressEdit.getText().toString().trim());
        rentalRequest.setCZCS_LXR(contactsEdit.getText().toString().trim());
        rentalRequest.setCZCS_LXDH(telEdit.getText().toString().trim());
        rentalRequest.setCZCS_WYLXMC(propertyTypeView.getText().toString());
        rentalRequest.setCZCS_BT(titleEdit.getText().toString().trim());
        // This is set for both modes; rent mode overwrites it further down with the type/way pair.
        rentalRequest.setCZCS_CZLX(rentalType == rentMode?typeText.getText().toString():"");
        rentalRequest.setXMBS(roomInfo.getXMBS());
        rentalRequest.setCZCS_LX(rentalType);
        rentalRequest.setCZCS_KHWJ(roomInfo.getWYKHDA_ZJ());
        // submit has already rejected an empty area and a lone ".", which Float.valueOf could not
        // parse.
        rentalRequest.setCZCS_JZMJ(Float.valueOf(areaEdit.getText().toString().trim()));

        // Appends the texts of shiEdit, tingEdit and weiEdit in that order into CZCS_HXMC; each
        // empty field takes the else branch.
        StringBuffer hxmc = new StringBuffer();

        if (!isEmpty(shiEdit)) {
            hxmc.append(shiEdit.getText().toString() + "");
        } else {
            hxmc.append("");
        }

        if (!isEmpty(tingEdit)) {
            hxmc.append(tingEdit.getText().toString() + "");
        } else {
            hxmc.append("");
        }

        if (!isEmpty(weiEdit)) {
            hxmc.append(weiEdit.getText().toString() + "");
        } else {
            hxmc.append("");
        }

        if (rentalType == rentMode) {
            // Rent mode sends the rent price and joins type and way with a slash, so type A and
            // way B give "A/B".
            rentalRequest.setCZCS_JE(rentalPriceEdit.getText().toString());
            rentalRequest.setCZCS_CZLX(typeText.getText().toString() + "/" + wayText.getText().toString());
        } else if (rentalType == 2) {
            // Sale mode sends the sale price and keeps the CZCS_CZLX value set above.
            rentalRequest.setCZCS_JE(salePriceEdit.getText().toString());

        }
        rentalRequest.setCZCS_HXMC(hxmc.toString());
        Gson gson = new Gson();
        return gson.toJson(rentalRequest);
    }

    /***
     * 显示类型选择
     */
    public void showType(View view) {
        // The entries are rebuilt on each call. The chosen index comes back through
        // ProgressCallback.onProgress, and the captured viewId picks the TextView that receives
        // the name.
        final int viewId = view.getId();
        typeList = new ArrayList<>();
        typeList.add(new PopBean(""));
        typeList.add(new PopBean(""));

        PopupWindow popupWindow = PopupMenuHelper.createPopupWindow(this, typeList, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                TextView tv = (TextView) findViewById(viewId);
                tv.setText(typeList.get(progress).getName());
            }
        });

        // The popup matches the anchor's measured width and drops down beneath it.
        popupWindow.setWidth(view.getMeasuredWidth());
        popupWindow.showAsDropDown(view);
    }

    /**
     * 显示物业类型
     */
    public void showPropertyType(View view) {
        // submit also calls this, with propertyTypeView as the anchor, when no property type is
        // chosen. The index picked from these four entries sets the text.
        final int viewId = view.getId();
        propertyTypeList = new ArrayList<>();
        propertyTypeList.add(new PopBean(""));
        propertyTypeList.add(new PopBean(""));
        propertyTypeList.add(new PopBean(""));
        propertyTypeList.add(new PopBean(""));
        PopupWindow popupWindow = PopupMenuHelper.createPopupWindow(this, propertyTypeList, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                TextView tv = (TextView) findViewById(viewId);
                tv.setText(propertyTypeList.get(progress).getName());
            }
        });
        popupWindow.setWidth(view.getMeasuredWidth());

        popupWindow.showAsDropDown(view);
    }

    /**
     * 显示方式选择
     */
    public void showWay(View view) {
        // Same pattern as showType with three entries; the name of the picked entry goes into the
        // view with the captured id.
        final int viewId = view.getId();
        wayList = new ArrayList<>();
        wayList.add(new PopBean(""));
        wayList.add(new PopBean(""));
        wayList.add(new PopBean(""));

        PopupWindow popupWindow = PopupMenuHelper.createPopupWindow(this, wayList, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                TextView tv = (TextView) findViewById(viewId);
                tv.setText(wayList.get(progress).getName());
            }
        });

        popupWindow.setWidth(view.getMeasuredWidth());
        popupWindow.showAsDropDown(view);
    }

    /**
     * 此时监听是租赁带动出租出售的UI显示
     * (rental:  出租
     * sale:出售)
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Inside the radio group one toggle fires twice: the button losing its check turns black,
        // and the button gaining it turns red. Only the gaining one changes the mode.
        if (isChecked) {
            compoundButton.setTextColor(Color.RED);
            // radioButton1 means rent. Any other checked button means sale (2), which shows the
            // sale price and hides the rent price and the rent type/way layouts.
            if (compoundButton.getId() == R.id.radioButton1) {
                rentalType = rentMode;
                saleLayout.setVisibility(View.GONE);
                rentalPriceLayout.setVisibility(View.VISIBLE);
                rentalAndTypeLayout.setVisibility(View.VISIBLE);
            } else {
                rentalType = 2;
                saleLayout.setVisibility(View.VISIBLE);
                rentalPriceLayout.setVisibility(View.GONE);
                rentalAndTypeLayout.setVisibility(View.GONE);
            }
        } else {
            compoundButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * 打开相册（版本6.0以上需要动态申请读写权限）
     */
    public void selectImg() {

        // albumRequest (0) doubles as the permission request code, so a grant lands in the final
        // else branch of onRequestPermissionsResult.
        requestAlbumPermission(albumRequest);
    }

    /**
     * 重写系统回调用的方法，接收回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code: 0 for album, 1 (rentMode's value) for camera, 1234 for
        // contacts.
        if (requestCode == albumRequest) {
            if (resultCode == RESULT_OK) {
                // The album returns the full selection under "data", which replaces picPaths
                // rather than adding to it. The current list was sent in the launching intent.
                picPaths = data.getStringArrayListExtra("data");
                picAdapter.photos = picPaths;
                picAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == rentMode) {
            if (resultCode == RESULT_OK) {
                // With no output URI given, ACTION_IMAGE_CAPTURE returns a small bitmap under
                // "data". It is saved to a file, and a media scan makes it visible to other apps.
                Bitmap bitmap = data.getParcelableExtra("data");
                File file = FileUtils.saveBitmapToCamera(bitmap); // 照片文件
                FileUtils.notifyMediaScan(this, file);
                // 照片路径
                picturePath = file.getAbsolutePath();
                // 将照片添加到待提交列表
				// 当点击加号时设置的picIndex为-1
				if (picIndex == -1) {
					// picIndex -1 appends; any other value overwrites that slot, so picIndex 2
					// replaces the third picture.
					picPaths.add(picturePath);
				} else {
					picPaths.set(picIndex, picturePath);
				}
				picAdapter.photos = picPaths;
				picAdapter.notifyDataSetChanged();
			}

		} else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {

			Uri contactUri = data.getData();

			try {
				String contactName = "";
				String phoneNumber = "";
				//得到ContentResolver对象
				ContentResolver cr = getContentResolver();
				//取得电话本中开始一项的光标
				Cursor cursor = cr.query(contactUri, null, null, null, null);

				// Reads the first row of the picked contact: its id, display name and has-phone
				// flag. The phone table is then queried by CONTACT_ID, and only the first number
				// found is used.
				if (cursor != null && cursor.moveToFirst()) {
					//取得联系人ID
					int contactId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("")));
					//取得联系人姓名
					contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					Cursor phone = null;

					// HAS_PHONE_NUMBER is read as a string, so it is parsed before the comparison;
					// a value of 0 leaves phoneNumber empty.
					if (Integer.parseInt(hasPhone) > 0) {
						phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
										+ contactId, null, null);

						if (phone.moveToFirst()) {
							phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));

						}
					}
					cursor.close();
					// 提交号码前去除空格
					telEdit.setText(phoneNumber.replace(" ", ""));
					contactsEdit.setText(contactName);

				}

			} catch (Exception e) {
				// Any exception while reading the contact is only logged.
				LogUtils.logError(e.toString());

			}
		}
	}

	/**
	 * 显示选择图片对话框
	 */
	private void showImagePickDialog(boolean del, final int position) {

		// Menu positions matter: onClick maps 0 to album, 2 to delete and anything else to camera.
		// The delete item is added only when del is true, so album and camera must keep positions
		// 0 and 1 in both arrays.
		String title = "";
		String selectfromAlbum = "";
		String deletePic = "";
		String takePhoto = "";
		String[] items;
		if (del) {
			items = new String[]{selectfromAlbum, takePhoto, deletePic};
		} else {
			items = new String[]{"从相册中选择", takePhoto};
		}
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					selectImg();
				} else if (which == 2) {
					// position is the list index worked out by the grid click handler, not the raw
					// grid position.
					picPaths.remove(position);
					picAdapter.photos = picPaths;
					picAdapter.notifyDataSetChanged();
				} else {
					// Code 1 ties both the permission result and the capture result to the camera
					// branches.
					requestCameraPermission(1);
				}

				dialog.dismiss();
			}
		}).show();

	}

	/**
	 * 申请相机动态权限
	 */
	public void requestCameraPermission(int requestCode) {

		// Without a camera grant on 6.0 and up, permission is requested, and
		// onRequestPermissionsResult launches the camera after a grant. The capture itself always
		// uses code 1, whatever requestCode is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{}, requestCode);

			} else {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			}
		} else {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		}
	}

	/**
	 * 访问相册动态权限
	 */
	public void requestAlbumPermission(int requestCode) {

		// The current picPaths are sent under "data", the same key onActivityResult reads the new
		// selection from.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[]{}, requestCode);

			} else {
				Intent intent = new Intent(this, PhotoAlbumActivity.class);
				intent.putStringArrayListExtra("data", picPaths);
				startActivityForResult(intent, albumRequest);
			}
		} else {
			Intent intent = new Intent(this, PhotoAlbumActivity.class);
			intent.putStringArrayListExtra("data", picPaths);
			startActivityForResult(intent, albumRequest);
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 leads to the camera and 1234 to contacts. Any other code is treated as the album
        // request, so a new permission code needs its own branch before the final else.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            } else {
                Toast.makeText(this, "您禁用摄像头", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1234) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启通讯录
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1234);
            } else {
                Toast.makeText(this, "您禁用了读取通讯录权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", picPaths);
                startActivityForResult(intent, albumRequest);
            } else {
                Toast.makeText(this, "您禁用本地存储读写", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
