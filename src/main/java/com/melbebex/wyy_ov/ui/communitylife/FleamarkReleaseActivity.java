/*
 * Lets the user compose and post a flea-market listing with a title, one of three listing types, a
 * price for type 1 only, contact name and phone, a description and photos. Photo paths are
 * collected from an album screen or the camera into one list that the grid adapter also shows. The
 * contact picker fills the name and phone fields. submit validates the fields, sends them as Gson
 * JSON plus each compressed photo file to /FleaMarketInfoSubmit, and closes the screen on code
 * 200. Permission requests reuse the activity request codes, so the permission callback can
 * relaunch the action that was blocked.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.app.AlertDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.FleaMarketRequstBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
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
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher, which drives the description counter, and as the checked-change
 * listener for the three type radio buttons.
 */
public class FleamarkReleaseActivity extends BaseActivity implements TextWatcher,CompoundButton.OnCheckedChangeListener{

    private EditText titleEdit,priceEdit,contactEdit,phoneEdit,descriptionEdit;
    private TextView textCount;
    private RadioGroup radioGroup;
    private RadioButton radioButton1,radioButton2,radioButton3;
    private Toolbar toolbar;
    private BootstrapButton releaseButton;
    private LinearLayout privateLayout;
    private ImageView divider;

    private NoScrollGridView gridView;
    private PhotoGridAdapter photoAdapter;


    /**
     * Read once in onCreate and may be null. When present it prefills the contact and phone fields
     * and supplies the client key in the request JSON.
     */
    private RoomInfoBean roomInfo;
    /**
     * The adapter gets this list by reference, so every place that replaces or changes the list
     * also updates photoAdapter.photos and notifies the adapter.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * The codes 0 and 1 are both activity-result codes and permission-request codes. The contact
     * picker uses 1234 for both purposes.
     */
    private final int albumRequest = 0,cameraRequest = 1;
    private String currentPhotoPath = "";
    /**
     * Photo index that a camera result writes to. The value -1 means the add cell was tapped and
     * the new photo is appended. Any other value replaces the photo at that index.
     */
    private int currentIndex = 0;

    /**
     * Listing type: 1, 2 or 3, following the checked radio button. It starts at 1 to match
     * radioButton1, which is highlighted at startup.
     */
    int type =1;
    float price = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be fetched before initView, because initView reads it to prefill the contact
        // fields.
        roomInfo=getRoomInfo();
        initView();

    }

    public void initView() {
        setContentView(R.layout.activity_fleamark_release);

        textCount = (TextView) findViewById(R.id.textCount);
        divider = (ImageView) findViewById(R.id.diver);
        privateLayout = (LinearLayout)findViewById(R.id.layout_prive);

        gridView = (NoScrollGridView) findViewById(R.id.pic_grid);

        descriptionEdit = (EditText) findViewById(R.id.XXQK);
        phoneEdit = (EditText) findViewById(R.id.LXDH);
        contactEdit = (EditText) findViewById(R.id.LXR);
        priceEdit = (EditText) findViewById(R.id.JE);
        titleEdit = (EditText) findViewById(R.id.BT);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        releaseButton = (BootstrapButton) findViewById(R.id.release);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);

        // onCheckedChanged runs only when a button's state changes, so the highlight for the
        // default type has to be set here by hand.
        radioButton1.setTextColor(Color.RED);

        //将toolbar设置为当前应用的ActionBar，即Toolbar替换原有ActionBar
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //设置左侧的图标可点击
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Each button gets its own listener rather than the group, so both the button being
        // checked and the one being unchecked receive a callback and can recolor themselves.
        radioButton1.setOnCheckedChangeListener(this);
        radioButton2.setOnCheckedChangeListener(this);
        radioButton3.setOnCheckedChangeListener(this);

        // Without room info the contact fields stay blank for the user to fill in.
        if(roomInfo!=null){
            contactEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_LC()));
            phoneEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_SJ()));
        }

        descriptionEdit.addTextChangedListener(this);


        // The adapter shares photoPaths, so it reflects changes made directly to the list once it
        // is notified.
        photoAdapter = new PhotoGridAdapter(photoPaths, this);
        gridView.setAdapter(photoAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 不足5张时第一格是添加按钮
                if (photoPaths.size() < 5) {
                    currentIndex = position - 1;
                    showPhotoOptions(position == 0 ? false : true, position - 1);
                } else {
                    currentIndex = position;
                    showPhotoOptions(true, position);
                }

            }
        });
    }

    /**
     * Price is set only for type 1 and is parsed straight from the text. This depends on submit
     * having already rejected an empty or lone "." price. The title is trimmed; the other fields
     * are sent exactly as typed.
     */
    private String buildRequestJson(){
        FleaMarketRequstBean fleaMarketRequstBean = new FleaMarketRequstBean();
        fleaMarketRequstBean.setXMBS(getRoomInfo().getXMBS());
        fleaMarketRequstBean.setTZSC_BT(titleEdit.getText().toString().trim());
        fleaMarketRequstBean.setTZSC_LX(type);
        if(type==1){
            fleaMarketRequstBean.setTZSC_JE(Float.valueOf(priceEdit.getText().toString()));
        }
        fleaMarketRequstBean.setTZSC_KHWJ(roomInfo.getWYKHDA_ZJ());
        fleaMarketRequstBean.setTZSC_LXR(contactEdit.getText().toString());
        fleaMarketRequstBean.setTZSC_LXDH(phoneEdit.getText().toString());
        fleaMarketRequstBean.setTZSC_XXQK(descriptionEdit.getText().toString());
        return new Gson().toJson(fleaMarketRequstBean);
    }

    /**
     * Checks the title, the price (type 1 only), the contact and the phone in that order. The
     * first empty one shows a toast and stops. The description and photos are optional.
     */
    public void submit(View view){
        if(isEmpty(titleEdit)){
            ToastUtils.showToast(this,"标题不能为空");
        }else if(type == 1 && (isEmpty(priceEdit) || priceEdit.getText().toString().trim().equals("."))){
            ToastUtils.showToast(this,"价格不能为空");
        }else if(isEmpty(contactEdit)) {
            ToastUtils.showToast(this, "联系人不能为空");
        }
        else if(isEmpty(phoneEdit)){
            ToastUtils.showToast(this,"联系人电话不能为空");
        }else{
            XUtilsHttpService submitService = new XUtilsHttpService();
            RequestParams params = new RequestParams();
            params.addBodyParameter("FleaMarket", buildRequestJson());
            // Each photo is compressed into the photo directory and attached under its own file
            // name. Paths whose compressed file does not exist are skipped without telling the
            // user.
            for (int i = 0; i < photoPaths.size(); i++) {
                File file = new File(PhotoCompressor.compressToPhotoDir(photoPaths.get(i)));
                if (file.exists()) {
                    LogUtils.logDebug(FileUtils.formatFileSize(FileUtils.getFileSize(file.getPath())));
                    params.addBodyParameter(file.getName(), file);
                }
            }
            // onStart shows a progress dialog. On code 200 the dialog is dismissed and the
            // activity finishes. On 202 the dialog is dismissed and a toast is shown. Any other
            // code is only logged.
            submitService.post("/FleaMarketInfoSubmit", params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogUtils.showProgress(FleamarkReleaseActivity.this,"");
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    LogUtils.logDebug("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                    // An empty body is treated as a server error and is only logged.
                    if (!StringUtils.isEmpty(stringResponseInfo.result)){
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(stringResponseInfo.result.toString());
                            String code = jsonObject.getString("Code");
                            if(code.equals("200")){
                                ToastUtils.showToast(FleamarkReleaseActivity.this,"");
                                DialogUtils.dismissProgress();
                                finish();
                            }else if(code.equals("202")){
                                DialogUtils.dismissProgress();
                                ToastUtils.showToast(FleamarkReleaseActivity.this,"");
                            }
                            else{
                                LogUtils.logError(code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        LogUtils.logError("ServerError");
                    }
                }

                // A transport failure shows the network-error string and dismisses the progress
                // dialog started in onStart.
                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.logDebug(s);
                    ToastUtils.showToast(FleamarkReleaseActivity.this,getString(R.string.network_error));
                    DialogUtils.dismissProgress();

                }
            });
        }

    }



    /**
     * Runs for the button being checked (turned red) and the one being unchecked (turned black).
     * Type 1 shows the price section and divider; types 2 and 3 hide them. For example, picking
     * radioButton2 blackens radioButton1, sets type 2 and hides the price section, so submit skips
     * the price check.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            buttonView.setTextColor(Color.RED);
            if(buttonView.getId() == R.id.radioButton1){
              type = 1;
                divider.setVisibility(View.VISIBLE);
                privateLayout.setVisibility(View.VISIBLE);
            }else if(buttonView.getId() == R.id.radioButton2){
                divider.setVisibility(View.GONE);
                privateLayout.setVisibility(View.GONE);
                type = 2;
            }else if(buttonView.getId() == R.id.radioButton3){
                divider.setVisibility(View.GONE);
                privateLayout.setVisibility(View.GONE);
                type = 3;
            }
        }else{
            buttonView.setTextColor(Color.BLACK);
        }
    }

    /**
     * On Android M and later without READ_CONTACTS, it requests the permission with code 1234, and
     * onRequestPermissionsResult then opens the picker. Otherwise it opens the picker at once. The
     * picked contact comes back in onActivityResult under 1234.
     */
    public void getContacts(View view){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_CONTACTS
                }, 1234);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1234);
            }
        } else {//权限已经被授予，在这里直接写要执行的相应方法即可
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current description length over 180, e.g. "42/180". This line only displays
        // the count and does not limit the text.
        textCount.setText(s.length()+"/180");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void selectImg() {
        openAlbum(albumRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The album screen was given the current list and returns the full new selection. That
        // selection replaces photoPaths, so the adapter's reference must be swapped to the new
        // list.
        if (requestCode == albumRequest) {
            if (resultCode == RESULT_OK) {
                photoPaths = data.getStringArrayListExtra("data");
                photoAdapter.photos = photoPaths;
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == cameraRequest) {

            if (resultCode == RESULT_OK) {
                // The image-capture intent is launched without an output file, so the photo
                // arrives as a Bitmap in the "data" extra. It is saved and media-scanned before
                // its path is stored.
                Bitmap photo = data.getParcelableExtra("data");
                File file = FileUtils.saveBitmapToCamera(photo);
                FileUtils.notifyMediaScan(this, file);
                currentPhotoPath = file.getAbsolutePath();
                // -1 comes from tapping the add cell and appends. Any other index overwrites the
                // photo the user tapped.
                if (currentIndex == -1)
                    photoPaths.add(currentPhotoPath);
                else
                    photoPaths.set(currentIndex, currentPhotoPath);
                photoAdapter.photos = photoPaths;
                photoAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 1234){
            // Reads the picked contact's id, display name and HAS_PHONE_NUMBER. If the contact has
            // a number, it queries the phone table by contact id and keeps the first number.
            // Spaces are removed before the number fills the phone field.
            if (resultCode == RESULT_OK && data != null) {
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData,
                        null, null, null,
                        null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int    contactId = Integer.valueOf(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String phoneNumber="";
                            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
                            if (Integer.parseInt(hasPhone) > 0) {
                                Cursor phones = getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                                if (phones.moveToFirst())
                                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                phones.close();

                            }
                            phoneEdit.setText(StringUtils.nullToEmpty(phoneNumber.replace(" ","")));
                            contactEdit.setText(StringUtils.nullToEmpty(name));
                        }
                    } catch (Exception e) {
                        LogUtils.logError(e.toString());
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * The delete option exists only when canDelete is true, so which == 2 is reachable only for a
     * real photo. Choice 0 opens the album with the whole selection, whatever the position. Every
     * other choice opens the camera.
     */
    private void showPhotoOptions(boolean canDelete, final int position) {
        String[] options;
        if (canDelete) {
            options = new String[]{"", "", ""};
        } else {
            options = new String[]{"从相册中选择", ""};
        }

        new AlertDialog.Builder(this).setTitle("").setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    selectImg();
                } else if (which == 2) {
                    photoPaths.remove(position);
                    photoAdapter.photos = photoPaths;
                    photoAdapter.notifyDataSetChanged();
                } else {
                    openCamera(cameraRequest);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The requestCode passed in becomes the permission code. Callers pass cameraRequest, so the
     * grant lands in the camera branch of onRequestPermissionsResult.
     */
    public void openCamera(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有拍照权限
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, requestCode);
            } else {
                Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(imageCaptureIntent, cameraRequest);
            }
        } else {//权限已经被授予，在这里直接写要执行的相应方法即可
            Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(imageCaptureIntent, cameraRequest);
        }
    }

    /**
     * Called with albumRequest (0) as the permission code. Since 0 is neither 1 nor 1234, a grant
     * is handled by the final else branch of onRequestPermissionsResult, which relaunches the
     * album.
     */
    public void openAlbum(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有存储读取权限
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, requestCode);
            } else {
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivityForResult(intent, albumRequest);
            }
        } else {//权限已经被授予，在这里直接写要执行的相应方法即可
            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            intent.putStringArrayListExtra("data", photoPaths);
            startActivityForResult(intent, albumRequest);
        }
    }

    /**
     * Relaunches whichever action was waiting on the permission, chosen by request code: 1 is the
     * camera, 1234 is the contact picker, and any other code is the album. A denial or an empty
     * result only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == cameraRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(imageCaptureIntent, cameraRequest);
            } else {
                Toast.makeText(this, "您禁用摄像头", Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 1234) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1234);
            } else {
                Toast.makeText(this, "您禁用了读取通讯录权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", photoPaths);
                startActivityForResult(intent, albumRequest);
            } else {
                Toast.makeText(this, "您禁用本地存储读写", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
