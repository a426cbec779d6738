/*
 * Shows one rental listing passed in as the "data" extra, with an image carousel, detail fields, a
 * favourite toggle and a call action. onCreate reads the bean and the room info, then initViews
 * fills the views and wires the favourite button. onStart asks the server whether this listing is
 * already collected, and toggleCollection posts to collect or to cancel. The shared collected flag
 * decides which call is made, and collectHandler both paints the collected icon and re-enables the
 * button after a delay. Tapping a slide opens a zoom viewer at its index, and call checks the
 * phone permission on M and later before showing the dial dialog.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.ColletionRequestBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RentalBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.ui.zoomimage.ZoomImageActivity;
import com.melbebex.wyy_ov.utils.NumberFormatUtils;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房信息详情
 */
public class RentalinfoItemActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener {

    private TextView description;
    private TextView contactPhone;
    private TextView contactName;
    private TextView address;
    private TextView area;
    private TextView propertyType;
    private TextView publishTime;
    private TextView rentalType;
    private TextView layoutName;
    private TextView unitLabel;
    private TextView price;
    private TextView title;
    private Toolbar toolbar;
    private InfiniteIndicatorLayout imageSlider;

    /**
     * Relative image paths split from CZCS_TPLJ. The whole list is passed to the zoom viewer, so
     * its positions match the slide indices.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ImageView collectButton;
    RoomInfoBean roomInfo;
    private RentalBean rental;
    /**
     * Local mirror of the server's collected state. It stays false until /IsCollection answers
     * true, and it picks the endpoint toggleCollection posts to.
     */
    private Boolean collected = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this extra is null, initViews fills nothing and wires no favourite listener.
        rental = (RentalBean) getIntent().getSerializableExtra("data");
        roomInfo = getRoomInfo();
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_rentalinfo_item);
        collectButton = (ImageView) findViewById(R.id.collect);
        description = (TextView) findViewById(R.id.CZCS_XXQK);
        contactPhone = (TextView) findViewById(R.id.CZCS_LXDH);
        contactName = (TextView) findViewById(R.id.CZCS_LXR);
        address = (TextView) findViewById(R.id.CZCS_DZ);
        area = (TextView) findViewById(R.id.CZCS_JZMJ);
        propertyType = (TextView) findViewById(R.id.CZCS_WYLXMC);
        publishTime = (TextView) findViewById(R.id.CZCS_FBSJ);
        rentalType = (TextView) findViewById(R.id.CZCS_CZLX);
        layoutName = (TextView) findViewById(R.id.CZCS_HXMC);
        unitLabel = (TextView) findViewById(R.id.unit);
        price = (TextView) findViewById(R.id.CZCS_JE);
        title = (TextView) findViewById(R.id.CZCS_BT);
        imageSlider = (InfiniteIndicatorLayout) findViewById(R.id.slider);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (rental != null) {
            if (rental.getCZCS_LX() == 1) {
                setTitle("");
            } else {
                setTitle("");
            }
            if (!StringUtils.isEmpty(rental.getCZCS_TPLJ())) {
                // CZCS_TPLJ is split on commas, and each path becomes a slide loaded from the
                // cached base URL plus that path. Example: two paths give slides with index 0 and
                // 1, plus auto-scroll.
                imageUrls = StringUtils.splitStringToArrayList(rental.getCZCS_TPLJ(), ",");
                if(imageUrls.size()>0){
                    for(int i = 0; i < imageUrls.size(); i++){
                        //创建轮播页
                    DefaultSliderView sliderView = new DefaultSliderView(this);
                    sliderView.image(UrlConfig.getCachedUrl() + imageUrls.get(i)).showImageResForError(R.drawable.pic_load_fail).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
                    //添加bundle，用来判断具体点击了哪一页
                    if (sliderView.getBundle() != null) {
                        // Stores the slide's position so onSliderClick can open the zoom viewer at
                        // that image.
                        sliderView.getBundle().putInt("index", i);
                    }
                    //添加轮播页
                    imageSlider.addSlider(sliderView);

                    }
                    imageSlider.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
                    // Auto-scrolls every 10000 ms only when there is more than one image. A single
                    // image stops scrolling and turns off infinite wrapping.
                    if (imageUrls.size() > 1) {
                        imageSlider.startAutoScroll(10000);
                    } else {
                        imageSlider.stopAutoScroll();
                        imageSlider.setInfinite(false);
                    }
                }
            } else {
                // With no image paths, one placeholder slide is shown. It has no click listener,
                // so onSliderClick never fires for it.
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(R.drawable.pic_none).showImageResForEmpty(R.drawable.pic_none).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                //添加轮播页
                imageSlider.addSlider(sliderView);
                imageSlider.setInfinite(false);
            }
            description.setText(StringUtils.nullToEmpty(rental.getCZCS_XXQK()));
            contactPhone.setText(StringUtils.nullToEmpty(rental.getCZCS_LXDH()));
            contactName.setText(StringUtils.nullToEmpty(rental.getCZCS_LXR()));
            address.setText("  "+StringUtils.nullToEmpty(rental.getCZCS_DZ()));
            // The concatenation turns the area into a String before it is set on the view.
            area.setText("" + rental.getCZCS_JZMJ());
            propertyType.setText(StringUtils.nullToEmpty(rental.getCZCS_WYLXMC()));
            publishTime.setText(StringUtils.nullToEmpty(rental.getCZCS_FBSJ()));
            rentalType.setText(StringUtils.nullToEmpty(rental.getCZCS_CZLX()));
            layoutName.setText(StringUtils.nullToEmpty(rental.getCZCS_HXMC()));
            // The unit text depends on CZCS_LX: type 1 gets one text, and any other type gets it
            // followed by R.string.m2.
            if (rental.getCZCS_LX() == 1) {
                unitLabel.setText("");
            } else {
                unitLabel.setText("" + getString(R.string.m2));
            }
            price.setText("" + NumberFormatUtils.formatDoubleTwoDecimals(rental.getCZCS_JE()));
            title.setText(StringUtils.nullToEmpty(rental.getCZCS_BT()));
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same user-type gating as the release menu on the list screen: type
                    // 2 needs a matching permission, type 3 is refused, and every other type is
                    // let through.
                    if (getRoomInfo().getUserType() == 2) {
                        for (PermissionsBean p : getPermissions()) {
                            if (p.getYKQX_GNMC().equals("")) {
                                toggleCollection();
                                return;
                            }
                        }
                        ToastUtils.showToast(RentalinfoItemActivity.this, "您的权限不能进行此操作");
                    } else if (getRoomInfo().getUserType() == 3) {
                        ToastUtils.showToast(RentalinfoItemActivity.this, "您的权限不能进行此操作");
                    } else {
                        toggleCollection();
                    }
                }
            });

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the icon and the
        // collected flag follow the server.
        checkCollectionState();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the carousel timer while the screen is not in the foreground.
        imageSlider.stopAutoScroll();
    }
    private void toggleCollection() {
        // The button stays unclickable until collectHandler gets the what-0 message, which both
        // callbacks post 3000 ms after a reply, success or error.
        collectButton.setClickable(false);
        ColletionRequestBean bean = new ColletionRequestBean();
        bean.setXMBS(roomInfo.getXMBS());
        bean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
        bean.setWDSC_MKID(rental.getCZCS_ZJ());
        // Sends the same type value, 2, as checkCollectionState, so the check and the toggle
        // address the same kind of record.
        bean.setWDSC_LX(2);
        if (collected) {
            new XUtilsHttpService().postJson(this, "/CancelCollection",
                    bean, getString(R.string.wait), new RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            // Only a successful cancel flips the flag and the icon; on error both
                            // stay as they were.
                            collected = false;
                            collectButton.setImageResource(R.drawable.collect_abolish);
                            collectHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                        @Override
                        public void onError(String ex) {
                            collectHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                    });
        } else {
            new XUtilsHttpService().postJson(this, "/Collection", bean,
                    getString(R.string.wait), new RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            collected = true;
                            collectButton.setImageResource(R.drawable.collect_succeed);
                            collectHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                        @Override
                        public void onError(String ex) {
                            collectHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                    });
        }
    }
    /**
     * what 1 paints the collected icon; any other value makes the button clickable again.
     */
    Handler collectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                collectButton.setImageResource(R.drawable.collect_succeed);
            } else {
                collectButton.setClickable(true);
            }
        }

    };
    /**
     * Disables the button while asking /IsCollection. The reply is read as a JSON array whose
     * first object holds a boolean, and only a true value repaints the icon. A parse error prints
     * the trace and leaves collected as it was.
     */
    private void checkCollectionState() {
        RequestBean bean = new RequestBean();
        bean.setXMBS(roomInfo.getXMBS());
        bean.setWDSC_MKID(rental.getCZCS_ZJ());
        bean.setWDSC_LX(2);
        bean.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
        XUtilsHttpService httpService = new XUtilsHttpService();
        collectButton.setClickable(false);
        httpService.postJson(RentalinfoItemActivity.this, "/IsCollection", bean, "", new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // The button is re-enabled before parsing, so it becomes clickable whether or not
                // parsing succeeds.
                collectButton.setClickable(true);
                try {
                    JSONArray array = new JSONArray(json);
                    JSONObject obj = array.getJSONObject(0);
                    collected = obj.getBoolean("");
                    if (collected) {
                        collectHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(String ex) {
                collectButton.setClickable(true);
            }
        });
    }
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this, ZoomImageActivity.class);
        // Reads the index stored on the slide when it was built, so the viewer opens on the tapped
        // image.
        intent.putExtra("position", slider.getBundle().getInt("index"));
        intent.putStringArrayListExtra("img", imageUrls);
        startActivity(intent);
    }
    public void call(View view) {
        // Does nothing when the listing has no phone number. On M and later it asks for CALL_PHONE
        // with request code 123 if not yet granted, and the dialog is then shown from
        // onRequestPermissionsResult. Earlier versions show the dialog directly.
        if (!StringUtils.isEmpty(rental.getCZCS_LXDH())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkPermission = ContextCompat.checkSelfPermission(RentalinfoItemActivity.this, Manifest.permission.CALL_PHONE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                }else {
                    PhoneUtil.showCallDialog(RentalinfoItemActivity.this,rental.getCZCS_LXDH());
                }
        } else {
            PhoneUtil.showCallDialog(RentalinfoItemActivity.this,rental.getCZCS_LXDH());
        }
    }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // Only the first result is checked; when it is a grant the dial dialog opens,
            // otherwise a toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                PhoneUtil.showCallDialog(RentalinfoItemActivity.this,rental.getCZCS_LXDH());
            else Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }
}
