/*
 * Shows the current user's profile, lets the user edit it and lets them replace the head photo.
 * onCreate decodes the cached room list from the "roomInfos" preference, initViews binds the
 * fields and enables or hides some of them by user type, and onResume fills the fields from
 * roomInfo. editUserInfo posts the edited fields as JSON and, on success, writes them into both
 * the matching cached entry and roomInfo. The photo flow goes from showPhotoChooser to the album
 * or camera, then startCrop, then onActivityResult, which passes the cropped bitmap to
 * uploadHeadPhoto. The request-code fields tie each launched screen or permission request to its
 * result branch.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melbebex.wyy_ov.MyApp;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.ImageLoader;
import com.melbebex.wyy_ov.utils.ImagePathUtils;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elvidor.ma.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    private ImageView headImageView;                                    //头像
    private EditText phoneEdit;                                         //手机号
    private EditText wechatEdit;                                        //微信号
    private EditText customerNameEdit;                                  //客户名称
    private EditText locationEdit;                                      //楼层
    private EditText userNameEdit;                                      //客户用户名
    private EditText addressEdit;
    private Toolbar toolbar;
    /**
     * Set in initViews from getRoomInfo(). The success handlers update it and pass it to
     * saveRoomInfo, so it follows what the server accepted while this screen is open.
     */
    RoomInfoBean roomInfo;
    /**
     * Sent to the album screen as its "data" extra and replaced by the list that screen returns;
     * only the first entry is cropped.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();             //已经选好的照片
    /**
     * These codes also serve as permission request codes: onRequestPermissionsResult treats
     * cameraRequestCode as the camera case and every other code, including this 0, as the album
     * case.
     */
    private final int albumRequestCode = 0;
    private final int cameraRequestCode = 4;                                        //打开相机
    /**
     * Absolute path of the last camera shot once it is written to storage; it is checked for
     * emptiness before cropping.
     */
    private String photoPath = "";
    private int placeholderRequestCode = 0;
    /**
     * Must differ from the album and camera codes so that onActivityResult can route the crop
     * result to its own branch.
     */
    private int cropRequestCode = 5;
    /**
     * The 300x300 bitmap from the crop screen; uploadHeadPhoto reads it, so it has to be set
     * before that call.
     */
    private Bitmap croppedBitmap;
    /**
     * Replaced in onCreate by whatever the stored JSON decodes to, which can be null, so each use
     * below checks for null first.
     */
    List<RoomInfoBean> roomInfoList = new ArrayList<RoomInfoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "roomInfos" key that the success handlers rewrite, so a later visit to
        // this screen sees earlier edits.
        String roomInfosJson = PrefsUtils.getString(UserInfoActivity.this, "roomInfos", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<RoomInfoBean> type, so Gson
        // builds beans instead of generic maps.
        roomInfoList = gson.fromJson(roomInfosJson, new TypeToken<List<RoomInfoBean>>() {
        }.getType());

        initViews();
    }

    public void initViews() {
        // Must run before any findViewById call, otherwise every lookup returns null.
        setContentView(R.layout.activity_user_info);

        headImageView = (ImageView) findViewById(R.id.WYKHDA_TXLJ);
        phoneEdit = (EditText) findViewById(R.id.WYKHDA_SJ);
        wechatEdit = (EditText) findViewById(R.id.WYKHDA_WXH);
        customerNameEdit = (EditText) findViewById(R.id.WYKHDA_KHMC);
        // The customer name can only be edited for user type 2, which is also the only type for
        // which editUserInfo sends "Name".
        if (getRoomInfo().getUserType() == 2) {
            customerNameEdit.setEnabled(true);
        } else {
            customerNameEdit.setEnabled(false);
        }
        locationEdit = (EditText) findViewById(R.id.WYKHDA_LC);
        userNameEdit = (EditText) findViewById(R.id.WYKHDA_KHYHM);
        addressEdit = (EditText) findViewById(R.id.WYKHDA_DZ);

        toolbar = (Toolbar) findViewById(R.id.toolbar);	//Toolbar
        // Making the toolbar the action bar lets the menu from onCreateOptionsMenu and the up
        // arrow appear there; the up item reaches the else branch of onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onResume fills the fields only when this value is non-null.
        roomInfo = getRoomInfo();
        // The address row is shown only for user type 2 and is filled from getWYFJDA_FJMC(); for
        // other types it stays hidden and is never sent.
        if (getRoomInfo().getUserType() == 2) {
            findViewById(R.id.address).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.WYKHDA_DZ)).setText(getRoomInfo().getWYFJDA_FJMC());
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK even when nothing was changed.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the fields are refilled from roomInfo each time,
        // for example after the camera or crop screen closes.
        if (roomInfo != null) {
            phoneEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_SJ()));
            if (getRoomInfo().getUserType() == 2) {
                // For user type 2 this second setText replaces the getWYKHDA_SJ value, so the
                // phone field shows getWYKHDA_KHYHM instead.
                phoneEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_KHYHM()));
            }
            wechatEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_WXH()));
            customerNameEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_KHMC()));
            locationEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_LC()));
            userNameEdit.setText(StringUtils.nullToEmpty(roomInfo.getWYKHDA_KHYHM()));

            // The photo is loaded only when a path is stored; otherwise the image from the layout
            // stays.
            if (!StringUtils.isEmpty(roomInfo.getWYKHDA_TXLJ())) {
                ImageLoader.loadImage(getRoomInfo().getWYKHDA_TXLJ(), headImageView, this);
            }
        }
    }

    /**
     * 修改用户信息
     */
    public void editUserInfo(View view) {
        // Type 3 users are blocked here, in editHeadPhoto and in the settings menu item, in each
        // case before any request or screen starts.
        if (getRoomInfo().getUserType() == 3) {
            ToastUtils.showToast(UserInfoActivity.this, "您的权限不能进行此操作");
            return;
        }
        // Uses the base class's isEmpty check on the location field, so no request is sent while
        // that field is blank.
        if (isEmpty(locationEdit)) {
            ToastUtils.showToast(this, "");
            return;
        }
        try {
            XUtilsHttpService httpService = new XUtilsHttpService();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserName", getRoomInfo().getWYKHDA_KHYHM());
            // "NickName" takes the text of locationEdit; on success the same text is saved locally
            // through setWYKHDA_LC.
            jsonObject.put("NickName", locationEdit.getText().toString().trim());
            jsonObject.put("", wechatEdit.getText().toString().trim());
            if (getRoomInfo().getUserType() == 2) {
                jsonObject.put("Address", addressEdit.getText().toString().trim());
                jsonObject.put("Name", customerNameEdit.getText().toString().trim());
            }
            // The endpoint depends on user type: type 2 posts to "/EditUserInfoTourist" and types
            // 1 or 4, for example, post to "/EditUserInfo".
            httpService.postJsonObject(this, getRoomInfo().getUserType() == 2 ? "/EditUserInfoTourist" : "/EditUserInfo", jsonObject, "", new RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    ToastUtils.showToast(UserInfoActivity.this, "资料已更新成功");
                    if (roomInfoList != null) {
                        // Finds the cached entry whose getWYKHDA_ZJ equals roomInfo's, updates
                        // only its LC and WXH values, saves the whole list back under "roomInfos"
                        // and stops at the first match. Address and Name are not written to the
                        // cache.
                        for (int i = 0; i < roomInfoList.size(); i++) {
                            if (roomInfoList.get(i).getWYKHDA_ZJ().equals(roomInfo.getWYKHDA_ZJ())) {
                                roomInfoList.get(i).setWYKHDA_LC(locationEdit.getText().toString().trim());
                                roomInfoList.get(i).setWYKHDA_WXH(wechatEdit.getText().toString().trim());
                                PrefsUtils.putString(UserInfoActivity.this, "roomInfos", new Gson().toJson(roomInfoList));
                                break;
                            }

                        }
                    }

                    // roomInfo gets the same two values as the cached entry so both copies agree
                    // before the screen closes.
                    roomInfo.setWYKHDA_LC(locationEdit.getText().toString().trim());
                    roomInfo.setWYKHDA_WXH(wechatEdit.getText().toString().trim());
                    saveRoomInfo(roomInfo);
                    finish();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showToast(UserInfoActivity.this, "");
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the exception is only logged and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * 修改用户头像
     */
    public void editHeadPhoto(View view) {
        if (getRoomInfo().getUserType() == 3) {
            ToastUtils.showToast(UserInfoActivity.this, "您的权限不能进行此操作");
            return;
        }
        // Opens the album-or-camera dialog; both choices end in onActivityResult and then
        // uploadHeadPhoto.
        showPhotoChooser(false, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens ChangePWDActivity and keeps this screen open; any other item,
        // including the up arrow, sets RESULT_OK and finishes.
        int id = item.getItemId();

        // 如果是设置，不销毁此Activity并跳转到另外一个Activity
        if (id == R.id.action_settings) {
            if (getRoomInfo().getUserType() == 3) {
                ToastUtils.showToast(UserInfoActivity.this, "您的权限不能进行此操作");
                return true;
            }
            openActivity(ChangePWDActivity.class);
        } else {
            setResult(RESULT_OK);
            finish();
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 选择照片
     */
    public void selectImg() {
        // The result comes back to the albumRequestCode branch of onActivityResult.
        openAlbum(albumRequestCode);
    }

    /**
     * 处理相册、拍照和裁剪返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other result code, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == albumRequestCode) {
                //从相册选择图片
                selectedPhotos = data.getStringArrayListExtra("data");
                if (!selectedPhotos.isEmpty()) {
                    Uri uri = Uri.fromFile(new File(ImagePathUtils.getImagePath(selectedPhotos.get(0))));
                    startCrop(uri);
                }
            } else if (requestCode == cameraRequestCode) {
                //拍照选择图片
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                File file = FileUtils.saveBitmapToCamera(bitmap);
                FileUtils.notifyMediaScan(this, file);
                photoPath = file.getAbsolutePath();
                if (!StringUtils.isEmpty(photoPath)) {
                    Uri uri = Uri.fromFile(new File(ImagePathUtils.getImagePath(photoPath)));
                    startCrop(uri);
                }
            } else if (requestCode == cropRequestCode && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    croppedBitmap = extras.getParcelable("data");
                    // The new image is shown before the upload; showSavedHeadPhoto puts the stored
                    // one back if the upload fails or the server rejects it.
                    headImageView.setImageBitmap(croppedBitmap);
                    uploadHeadPhoto();
                }
            }
        }
    }

    private void uploadHeadPhoto() {
        XUtilsHttpService httpService = new XUtilsHttpService();
        RequestParams params = new RequestParams();
        String url = "/EditHeadPhoto";
        // Type 2 users go to "/EditHeadPhotoTourist" and all other types to "/EditHeadPhoto".
        if (getRoomInfo().getUserType() == 2) {
            url = "/EditHeadPhotoTourist";
        }
        params.addBodyParameter("UserName", getRoomInfo().getWYKHDA_KHYHM());
        try {
            // The cropped bitmap is written at quality 100 to a generated file name under
            // MyApp.dataDir, and the value returned is sent as "photo". If an IOException occurs,
            // the request is still posted without this part.
            params.addBodyParameter("photo", FileUtils.saveBitmap(this, MyApp.dataDir + FileUtils.generateImageName(), croppedBitmap, 100, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpService.post(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    // The upload counts as a success only when "Code" is the string "200".
                    // "Content" is then a JSON array of path strings, and the first one becomes
                    // the new avatar path.
                    if (jsonObject.getString("Code").equals("200")) {
                        String content = jsonObject.getString("Content");
                        List<String> pathList = new Gson().fromJson(content, new TypeToken<List<String>>() {
                        }.getType());
                        if (pathList.size() > 0) {
                            if (roomInfoList != null) {
                                // Sets the new path on every cached entry, not only the matching
                                // one, then saves the list.
                                for (RoomInfoBean bean : roomInfoList) {
                                    bean.setWYKHDA_TXLJ(pathList.get(0));
                                }
                                PrefsUtils.putString(UserInfoActivity.this, "roomInfos", new Gson().toJson(roomInfoList));
                            }
                            if (roomInfoList != null) {
                                for (int i = 0; i < roomInfoList.size(); i++) {
                                    if (roomInfoList.get(i).getWYKHDA_ZJ().equals(roomInfo.getWYKHDA_ZJ())) {
                                        roomInfoList.get(i).setWYKHDA_TXLJ(pathList.get(0));
                                        PrefsUtils.putString(UserInfoActivity.this, "roomInfos", new Gson().toJson(roomInfoList));
                                        break;
                                    }

                                }
                            }
                            // The image is loaded from the server path. roomInfo is updated and
                            // saved, and the updated bean goes back to the caller under "data",
                            // but the screen stays open.
                            ImageLoader.loadImage(pathList.get(0), headImageView, UserInfoActivity.this);
                            roomInfo.setWYKHDA_TXLJ(pathList.get(0));
                            saveRoomInfo(roomInfo);
                            Intent intent = new Intent();
                            intent.putExtra("data", roomInfo);
                            setResult(RESULT_OK, intent);
                        }
                    } else {
                        // A non-200 code shows an error and puts the saved photo back. A
                        // JSONException is only logged, so the cropped image stays on screen.
                        ToastUtils.showToast(UserInfoActivity.this, "保存失败，信息未做修改 !");
                        showSavedHeadPhoto();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure likewise puts the saved photo back in place of the unsent
                // crop.
                ToastUtils.showToast(UserInfoActivity.this, getString(R.string.network_error));
                showSavedHeadPhoto();
            }
        });
    }

    /** Shows the saved head photo again in place of the one whose upload failed. */
    private void showSavedHeadPhoto() {
        // The placeholder is set first, so an empty saved path leaves the default head image
        // instead of the rejected crop.
        headImageView.setImageResource(R.drawable.anonymity_head);
        if (!StringUtils.isEmpty(roomInfo.getWYKHDA_TXLJ())) {
            ImageLoader.loadImage(roomInfo.getWYKHDA_TXLJ(), headImageView, this);
        }
    }

    /**
     * 弹出从相册选择或拍照的对话框
     */
    private void showPhotoChooser(boolean isSingle, int requestCode) {
        String[] items = new String[]{"从相册中选择", ""};
        new AlertDialog.Builder(this)
                .setTitle("")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 opens the album and any other index opens the camera.
                        if (which == 0) {
                            selectImg();
                        } else {
                            openCamera(cameraRequestCode);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void startCrop(Uri uri) {
        // Asks the system crop activity for a square (1:1) crop scaled to 300x300. The result
        // bitmap is returned directly and face detection is turned off.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, cropRequestCode);
    }

    /**
     * 打开相机
     *
     * @param requestCode 权限请求码
     */
    public void openCamera(int requestCode) {
        // From API 23 on, the camera permission is checked at runtime. If it is missing, a request
        // is made with requestCode, and onRequestPermissionsResult launches the camera only when
        // that code equals cameraRequestCode.
        if (Build.VERSION.SDK_INT >= 23) {//需要动态申请相机权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{}, requestCode);
            } else {
                //拍照
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent_camera, cameraRequestCode);
            }
        } else {
            //拍照
            Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent_camera, cameraRequestCode);
        }
    }

    /**
     * 从相册中访问文件
     */
    public void openAlbum(int requestCode) {
        // Storage permission is handled the same way; selectImg passes albumRequestCode, which
        // onRequestPermissionsResult sends to its album branch.
        if (Build.VERSION.SDK_INT >= 23) {//需要动态申请存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{}, requestCode);
            } else {
                // The picker is opened in single mode with the current selection, so it returns at
                // most one new path for cropping.
                Intent intent1 = new Intent(UserInfoActivity.this, PhotoAlbumActivity.class);
                intent1.putExtra("isSingle", true);
                intent1.putStringArrayListExtra("data", selectedPhotos);
                startActivityForResult(intent1, albumRequestCode);
            }
        } else {
            //调用相册
            Intent intent1 = new Intent(UserInfoActivity.this, PhotoAlbumActivity.class);
            intent1.putStringArrayListExtra("data", selectedPhotos);
            intent1.putExtra("isSingle", true);
            startActivityForResult(intent1, albumRequestCode);
        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera case is chosen only by cameraRequestCode; any other code reopens the album if
        // the first result is granted.
        if (requestCode == cameraRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拍照
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent_camera, cameraRequestCode);
            } else {
                Toast.makeText(this, "您禁用摄像头", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent(UserInfoActivity.this, PhotoAlbumActivity.class);
                intent1.putStringArrayListExtra("data", selectedPhotos);
                startActivityForResult(intent1, albumRequestCode);
            } else {
                Toast.makeText(this, "您禁用本地存储读写", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
