/*
 * Collects a title, a body and up to four pictures for a new post in the theme given under "data",
 * then submits them as a multipart form to "/PostsSubmit". imagePaths holds local file paths and
 * is shared with PictureGridAdapter. Album results replace it wholesale, while camera captures
 * append to it or overwrite one slot. selectedIndex, set by grid taps, tells the dialog and the
 * camera result which slot to delete or replace. The REQUEST_ALBUM and REQUEST_CAMERA codes serve
 * both as activity request codes and as permission request codes, so onRequestPermissionsResult
 * can resume the interrupted action.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.HttpService;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.data.bean.BBSPublishBean;
import com.melbebex.wyy_ov.data.bean.BBSThemesBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.album.ui.PhotoAlbumActivity;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.view.BootstrapButton;
import com.melbebex.wyy_ov.utils.FileUtils;
import com.melbebex.wyy_ov.utils.JsonUtils;
import com.melbebex.wyy_ov.utils.PhotoCompressor;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 帖子-发帖页
 *
 */
public class BBSPublishActivity extends BaseActivity {
    private BootstrapButton publishButton;
    private Toolbar toolbar;
    private EditText titleInput, contentInput;
    private GridView imageGrid;
    private BBSThemesBean themes;
    private TextView titleTip, contentTip;
    private HttpService requester;
    private BBSPublishBean publishBean;
    private PictureGridAdapter imageAdapter;
    /**
     * Used both for startActivityForResult and as the storage-permission request code.
     */
    private final int REQUEST_ALBUM = 1;
    private final int REQUEST_CAMERA = 2;
    /**
     * Local paths of the chosen pictures, in grid order; the album result may swap in a new list
     * object.
     */
    private ArrayList<String> imagePaths;
    private String photoPath = "";
    /**
     * Index of the image slot the last grid tap refers to; -1 means a camera capture is appended
     * instead of replacing a slot.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themes = (BBSThemesBean) getIntent().getExtras().getSerializable("data");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_bbspublish);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        titleTip = (TextView) findViewById(R.id.title_tip);
        titleInput = (EditText) findViewById(R.id.title);
        contentTip = (TextView) findViewById(R.id.tip);
        publishButton = (BootstrapButton) findViewById(R.id.publish);
        contentInput = (EditText) findViewById(R.id.content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imagePaths = new ArrayList<String>();
        imageAdapter = new PictureGridAdapter(imagePaths, this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With fewer than four images, grid positions are offset by one and position 0
                // opens the two-item dialog. For example, with 2 images, tapping position 2 gives
                // selectedIndex 1, the second path. With four images, positions map directly to
                // indexes.
                if (imagePaths.size() < 4) {
                    selectedIndex = position - 1;
                    if (position == 0) {
                        showImageDialog(false);

                    } else {
                        showImageDialog(true);
                    }
                } else {
                    selectedIndex = position;
                    showImageDialog(true);
                }
            }

        });
        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 20 for the title and 180 for the
                // content; the watchers only update this text.
                titleTip.setText(String.format(getResources().getString(R.string.publish_content_length), s.length(), 20));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contentTip.setText(String.format(getResources().getString(R.string.publish_content_length), s.length(), 180));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });
    }

    /**
     * 弹出选择对话框
     *
     * @param hasImage 是否有图片
     */
    private void showImageDialog(boolean hasImage) {
        // Item positions drive the actions: 0 opens the album, 1 opens the camera, and 2 deletes
        // the selected image. Deletion exists only in the three-item form used when an image was
        // tapped.
        String[] items;
        if (hasImage) {
            items = new String[]{"", "", ""};
        } else {
            items = new String[]{"从相册中选择", ""};
        }
        new AlertDialog.Builder(BBSPublishActivity.this)
                .setTitle("")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (which == 0) { //从相册中选择
                            selectImg();

                        } else if (which == 2) {//删除图片
                            // Removes by index, using the selectedIndex stored by the last grid
                            // tap.
                            imagePaths.remove(selectedIndex);
                            imageAdapter.pictures = imagePaths;
                            imageAdapter.notifyDataSetChanged();
                        } else { //相机拍摄
                            openCamera(REQUEST_CAMERA);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    private void selectImg() {
        // On Android 6.0 and later the album opens only once READ_EXTERNAL_STORAGE is granted;
        // otherwise the grant callback opens it. The album gets the current paths and a limit of
        // 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_ALBUM);
            } else {
                Intent intent = new Intent(BBSPublishActivity.this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", imagePaths);
                intent.putExtra("count", 4);
                startActivityForResult(intent, REQUEST_ALBUM);

            }


        } else {
            Intent intent = new Intent(BBSPublishActivity.this, PhotoAlbumActivity.class);
            intent.putStringArrayListExtra("data", imagePaths);
            intent.putExtra("count", 4);
            startActivityForResult(intent, REQUEST_ALBUM);

        }
    }

    /**
     * requestCode is used only for the permission request; the capture itself always uses
     * REQUEST_CAMERA, which the grant handler matches.
     */
    public void openCamera(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, requestCode);
            } else {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        }  else {
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The permission result is routed by code: REQUEST_CAMERA resumes the capture, and any
        // other code resumes the album picker.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                // Permission Denied
                Toast.makeText(this, "您禁用摄像头", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BBSPublishActivity.this, PhotoAlbumActivity.class);
                intent.putStringArrayListExtra("data", imagePaths);
                intent.putExtra("count", 4);
                startActivityForResult(intent, REQUEST_ALBUM);
            } else {
                // Permission Denied
                Toast.makeText(this, "您禁用本地存储读写", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ALBUM) {
                // The album returns the full selection, so the old list is discarded and the
                // adapter is repointed at the returned one; later deletes and camera captures edit
                // this new list.
                imagePaths = intent.getStringArrayListExtra("data");
                imageAdapter.pictures = imagePaths;
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_CAMERA) {
                // With no output location given, the capture intent returns only a small Bitmap in
                // the "data" extra. It is saved to a file, the media scanner is told about that
                // file, and its path is recorded.
                Bitmap bitmap = intent.getParcelableExtra("data");
                File captureFile = FileUtils.saveBitmapToCamera(bitmap);
                FileUtils.notifyMediaScan(this, captureFile);
                photoPath = captureFile.getAbsolutePath();
                // -1, left by tapping the first tile while fewer than four images exist, appends
                // the capture; any other index overwrites that slot.
                if (selectedIndex == -1) {
                    imagePaths.add(photoPath);
                } else {
                    imagePaths.set(selectedIndex, photoPath);
                }
                imageAdapter.pictures = imagePaths;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void submitPost() {
        // Title and content are checked after trimming, in that order; the first empty one shows a
        // toast and no request is sent.
        if (StringUtils.isEmpty(titleInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入帖子标题");
        } else if (StringUtils.isEmpty(contentInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入帖子内容");
        } else {
            if(requester == null){
                requester = new XUtilsHttpService();
            }
            // The bean is built once with the theme key, the user's key and XMBS from
            // getUserInfo(). Title and content are refreshed on every submit, so a second attempt
            // sends the current text.
            if (publishBean == null) {
                publishBean = new BBSPublishBean();
                publishBean.setFTB_LTBKWJ(themes.getLTBK_ZJ());
                publishBean.setFTB_KHWJ(getUserInfo().getWYKHDA_ZJ());
                publishBean.setXMBS(getUserInfo().getXMBS());
            }
            publishBean.setFTB_BT(titleInput.getText().toString().trim());
            publishBean.setFTB_LR(contentInput.getText().toString().trim());

            RequestParams params = new RequestParams();
            // The bean travels as JSON in the "Posts" field. Each image is compressed and added as
            // a file part named after the compressed file, and paths whose compressed file does
            // not exist are skipped.
            params.addBodyParameter("Posts", JsonUtils.toJson(publishBean));
            for (int i = 0; i < imagePaths.size(); i++) {
                File file = new File(PhotoCompressor.compressToPhotoDir(imagePaths.get(i)));//压缩图片
                if (file.exists()) {
                    params.addBodyParameter(file.getName(), file);
                }
            }
            // On success the activity closes; on error the form stays open with its input intact.
            requester.postForm(BBSPublishActivity.this, "/PostsSubmit", params, "", new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(BBSPublishActivity.this, "");
                    finish();
                }

                @Override
                public void onError(String result) {

                }
            });

        }


    }
}
