/*
 * Builds and submits a repair request for the room returned by getRoomInfo(). The address, phone
 * and contact name start out filled from that room. Photo paths are kept in picPaths, which the
 * grid adapter also reads: the album screen sends back a whole new list, while a camera shot is
 * saved to a file and then added to the list or put in place of the tapped photo. The contact name
 * and phone can also be filled from a contact picked in the address book. On submit the fields are
 * checked in a fixed order, the form becomes JSON through Gson, each photo is compressed and
 * attached as a file part, and everything is posted to /MatterSubmit; the screen closes only on
 * code "200". The album and camera request codes are also used as permission request codes, so
 * onRequestPermissionsResult can start the action that asked for the permission.
 */
package com.melbebex.wyy_ov.ui.property;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.ResultCallback;
import com.melbebex.wyy_ov.data.bean.MatterRequsetBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import elvidor.ma.xui.NoScrollGridView;
import com.melbebex.wyy_ov.utils.DatePickerHelper;
import com.melbebex.wyy_ov.utils.DialogUtils;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.LogUtils;
import com.melbebex.wyy_ov.utils.PhotoCompressor;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairActivity extends BaseActivity {

    private NoScrollGridView picGrid;//照片gridview
    private Toolbar toolbar;
    /**
     * Local image paths shown in the grid. The album result replaces this whole list, so each time
     * it changes, picAdapter.photos is pointed at it again.
     */
    private ArrayList<String> picPaths;
    private PhotoGridAdapter picAdapter;
    private EditText phoneEdit, contactNameEdit, addressEdit, contentEdit, appointmentEdit;
    MatterRequsetBean matterRequest;
    private RoomInfoBean roomInfo;
    /**
     * Each of these codes serves both as the startActivityForResult code and as the permission
     * request code for the same action.
     */
    private final int albumRequestCode = 0;
    private final int cameraRequestCode = 1;
    /**
     * Slot for the next camera shot: -1 means add a new photo, any other value is the index in
     * picPaths to overwrite.
     */
    private int currentPicIndex = 0;
    String imagePath;//摄像头拍摄照片的路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews(), which fills the address, phone and contact fields from
        // roomInfo.
        roomInfo = getRoomInfo();
        picPaths = new ArrayList<>();
        initViews();
        matterRequest = new MatterRequsetBean();

    }

    private void initViews() {
        setContentView(R.layout.activity_repair);
        picGrid = (NoScrollGridView) findViewById(R.id.pic_grid);
        contentEdit = (EditText) findViewById(R.id.BSQD_BSLR);
        appointmentEdit = (EditText) findViewById(R.id.BSQD_YYSJ);
        phoneEdit = (EditText) findViewById(R.id.BSQD_LXDH);
        contactNameEdit = (EditText) findViewById(R.id.BSQD_LXR);
        addressEdit = (EditText) findViewById(R.id.BSQD_DZ);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // nullToEmpty keeps a missing room value from being shown as text.
        addressEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYFJDA_FJMC()));
        phoneEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_SJ()));
        contactNameEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_KHMC()));

        picAdapter = new PhotoGridAdapter(picPaths, this);
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer than five photos, grid cell 0 is treated as the add cell, so photo
                // indexes are one lower. For example, with three photos a tap on cell 2 picks
                // photo 1 and offers delete, and a tap on cell 0 gives -1 with no delete. With
                // five photos the cells match the indexes directly.
                if (picPaths.size() < 5) {
                    currentPicIndex = position - 1;
                    showImageOptions(position != 0, position - 1);
                } else {
                    currentPicIndex = position;
                    showImageOptions(true, position);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_repair, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the form fields and room keys into the shared matterRequest and returns it as Gson
     * JSON. matterSubmit calls it only after every required field passed its check.
     */
    public String buildRequestJson() {
        matterRequest.setBSQD_BSLR(contentEdit.getText().toString());
        try {
            // The text must be in the form yyyy-MM-dd HH:mm. If parsing fails, the exception is
            // printed and whatever appointment matterRequest already held is kept.
            matterRequest.setBSQD_YYSJ(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(appointmentEdit.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The creation time is the moment of submission, not the moment the screen opened.
        matterRequest.setBSQD_CJSJ(new Date());
        matterRequest.setBSQD_LXR(contactNameEdit.getText().toString());
        matterRequest.setBSQD_LXDH(phoneEdit.getText().toString());
        matterRequest.setBSQD_LX("");//类型
        // The project type is always sent as 1 from this screen.
        matterRequest.setBSQD_XMLX(1);
        matterRequest.setBSQD_FKGXWJ(roomInfo.getFKGX_ZJ());//房客关系主键
        matterRequest.setBSQD_DZ(roomInfo.getWYFJDA_FJMC());//地址
        matterRequest.setXMBS(roomInfo.getXMBS());
        Gson gson = new Gson();
        return gson.toJson(matterRequest);
    }

    /**
     * 提交报修信息
     *
     * @param view
     */
    public void matterSubmit(View view) {

        // Fields are checked in order and only the first empty one is reported, so the user fixes
        // one field per tap of submit.
        if (isEmpty(contactNameEdit)) {
            ToastUtils.showToast(this, "联系人不能为空");
            contactNameEdit.setFocusable(true);
          
        } else if (isEmpty(phoneEdit)) {
            phoneEdit.setFocusable(true);
            ToastUtils.showToast(this, "联系电话不能为空");
           
        } else if (isEmpty(appointmentEdit)) {//预约时间

            ToastUtils.showToast(this, "预约时间不能为空");
          
            // For an empty appointment the picker opens right away, and its result fills
            // appointmentEdit.
            showDatePicker();
        } 
        else if (isEmpty(contentEdit)) { //内容
       
            contentEdit.setFocusable(true);
            ToastUtils.showToast(this, "内容不能为空");
          
        } else {
            // The form JSON goes in the "Matter" field, and each photo is added as its own file
            // part.
            XUtilsHttpService httpService = new XUtilsHttpService();
            RequestParams params = new RequestParams();
            params.addBodyParameter("Matter", buildRequestJson());
            //遍历图片给服务器
            for (int i = 0; i < picPaths.size(); i++) {
                // Each photo is compressed into the photo directory before upload. A compressed
                // file that does not exist is skipped without notice.
                File file = new File(PhotoCompressor.compressToPhotoDir(picPaths.get(i)));
                if (file.exists()) {
                    LogUtils.logInfo(FileUtils.formatFileSize(FileUtils.getFileSize(file.getPath())));
                    // The part name is the compressed file's name, so the server tells the photos
                    // apart by file name.
                    params.addBodyParameter(file.getName(), file);
                }
            }
            httpService.post("/MatterSubmit", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();

                    // The progress dialog opened here is closed in every onSuccess branch and in
                    // onFailure.
                    DialogUtils.showProgress(RepairActivity.this, "");
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                   
                    LogUtils.logInfo("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // An empty body, JSON that cannot be parsed, and any code other than "200" all
                    // close the progress dialog and leave the form open, so the user can submit
                    // again.
                    if (!StringUtils.isEmpty(responseInfo.result)) {
                        try {
                            String code = new JSONObject(responseInfo.result.toString()).getString("Code");
                            // Only "200" closes the screen; codes 203, 204 and 202 show a message.
                            if (code.equals("200")) {
                                ToastUtils.showToast(RepairActivity.this, "");
                                DialogUtils.dismissProgress();
                                RepairActivity.this.finish();

                            } else if (code.equals("203")) {
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(RepairActivity.this, RepairActivity.this.getString(R.string.login_error_tip));
                            } else if (code.equals("204")) {
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(RepairActivity.this, "用户名已存在 !");
                            } else if (code.equals("202")) {
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(RepairActivity.this, "");
                            } else {
                                // Any other code is logged and nothing is shown to the user.
                                DialogUtils.dismissProgress();
                                LogUtils.logError(code);
                            }
                        } catch (JSONException e) {
                            DialogUtils.dismissProgress();
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtils.dismissProgress();
                        LogUtils.logError("ServerError");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.logInfo(msg);
                    // A transport failure shows the network error text whatever msg says.
                    ToastUtils.showToast(RepairActivity.this, RepairActivity.this.getString(R.string.network_error));
                    DialogUtils.dismissProgress();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    LogUtils.logInfo("onLoading" + current + "-------------------" + total);
                }

            });

        }
    }

    /**
     * 选择预约时间
     *
     * @param view
     */
    public void specialDate(View view) {
        showDatePicker();
    }

    /**
     * The picker starts at the current time, and the first result value is written into the
     * appointment field as text.
     */
    public void showDatePicker() {
        DatePickerHelper.showDateTimePicker(this, new ResultCallback() {
            @Override
            public void onResult(Object... result) {
                appointmentEdit.setText(result[0].toString());
            }
        }, new Date());
    }

    /**
     * On Android M and later, the contact picker opens only when READ_CONTACTS is already granted.
     * Otherwise a permission request with code 1234 is made, and onRequestPermissionsResult opens
     * the picker once it is granted.
     */
    public void getContacts(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{}, 1234);
            }else{
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1234);
            }
        }else{
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1234);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home closes the screen; the history item opens the repair record list. Both then still
        // fall through to super.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.history_record) {
            Intent intent = new Intent();
            intent.setClass(this, RepairRecoderActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 选择图片
     */
    public void selectImg() {
        openAlbum(albumRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album screen gets the current list (see openAlbum) and sends back the full chosen
        // list, which replaces picPaths.
        if (requestCode == albumRequestCode) {
            if (resultCode == RESULT_OK) {
                picPaths = data.getStringArrayListExtra("data");
                picAdapter.photos = picPaths;
                picAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == RESULT_OK) {
                // The camera intent is sent without an output file, so the photo arrives as a
                // small bitmap in the "data" extra. It is saved and sent to the media scanner so
                // that it has a real path.
                Bitmap photo = data.getParcelableExtra("data");
                File imageFile = FileUtils.saveBitmapToCamera(photo);
                FileUtils.notifyMediaScan(RepairActivity.this, imageFile);
                imagePath = imageFile.getAbsolutePath();
                // -1 comes from tapping the add cell, which appends. Any other value replaces the
                // photo at that index.
                if (currentPicIndex == -1) {
                    picPaths.add(imagePath);
                } else {
                    picPaths.set(currentPicIndex, imagePath);
                }
                picAdapter.photos = picPaths;
                picAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1234) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    String phoneNumber = "";

                    // Only the first row of the picked contact is read, for its id, display name
                    // and has-phone flag.
                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

                    if (cursor != null) {
                        cursor.moveToFirst();

                        int contactId = Integer.valueOf(cursor.getString(cursor.getColumnIndex("")));
                        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // If the contact has numbers, the phone table is queried by contact id and
                        // the first number is used. With no number, phoneNumber stays empty and
                        // the phone field is cleared.
                        if (Integer.parseInt(hasPhone) > 0) {

                            Cursor phone = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                            + contactId, null, null);

                            if (phone.moveToFirst()) {

                                phoneNumber = phone.getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                        }
                        // Spaces are removed, so a number stored with spaces goes into the phone
                        // field as one run of digits.
                        String phone = phoneNumber.replace(" ", "");
                        phoneEdit.setText(phone);
                        contactNameEdit.setText(contactName);
                    }
                }
            }

        }
    }


    /**
     * Offers three actions for an existing photo and two for the add cell. In the add-cell case
     * there is no third choice, so the delete branch, which would be given position -1, cannot be
     * reached.
     */
    private void showImageOptions(boolean hasPhoto, final int position) {
        String[] items;
        if (hasPhoto) {
            items = new String[]{"", "", ""};
        } else {
            items = new String[]{"从相册中选择", ""};
        }

        new AlertDialog.Builder(this).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices map by index: 0 opens the album, 2 deletes, and every other choice (1)
                // takes a camera photo.
                if (which == 0) {//图库
                    RepairActivity.this.selectImg();
                } else if (which == 2) {//删除
                    // Removes the photo by its list index, which onItemClick has already adjusted
                    // for the add cell.
                    picPaths.remove(position);
                    picAdapter.photos = picPaths;
                    picAdapter.notifyDataSetChanged();
                } else {//拍照
                    requestCameraPermission(cameraRequestCode);
                }
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Opens the camera right away when it may, or else asks for the permission using the given
     * code. onRequestPermissionsResult opens the camera under cameraRequestCode once it is
     * granted.
     */
    public void requestCameraPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{}, requestCode);
            } else {
              	//调用系统摄像头
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
            }
        } else {
          	//调用系统摄像头
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
        }
    }

    /**
     * Needs storage read permission on M and later. The requestCode argument is used only for the
     * permission request; the album is always started with albumRequestCode.
     */
    public void openAlbum(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{}, requestCode);
            } else {
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                // Sending the current paths lets the album screen show what is already chosen,
                // since its result replaces the list.
                intent.putStringArrayListExtra("data", picPaths);
                startActivityForResult(intent, albumRequestCode);
            }
        } else {
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            intent.putStringArrayListExtra("data", picPaths);
            startActivityForResult(intent, albumRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // Each permission code starts the same action its request was made for: the camera, the
        // album, or the contact picker. A refusal shows a toast and nothing else happens.
        if (requestCode == cameraRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
            } else {
                Toast.makeText(this, "您禁用摄像头", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == albumRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", picPaths);
                startActivityForResult(intent, albumRequestCode);
            } else {
                Toast.makeText(this, "您禁用本地存储读写", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 1234) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1234);
            } else {
                Toast.makeText(this, "您禁用了读取通讯录权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
