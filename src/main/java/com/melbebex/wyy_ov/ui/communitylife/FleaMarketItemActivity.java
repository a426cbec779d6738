/*
 * Shows the detail screen for one flea-market listing passed in the "data" intent extra and lets
 * the user mark it as a collection (favourite) or call its contact. initViews builds an image
 * slider from the comma-separated paths in TZSC_TPLJ and fills the text views. On every onStart,
 * checkCollection asks the server (/IsCollection) for the current state and stores it in
 * isCollected. A click on the collect button checks the user type, then toggleCollection posts
 * /Collection or /CancelCollection depending on isCollected. The button is disabled during each
 * toggle and re-enabled through a Handler three seconds after the reply.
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
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.ColletionRequestBean;
import com.melbebex.wyy_ov.data.bean.FleaMarketInfoBean;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RequestBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.callback.RequestCallback;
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
 * 跳蚤市场详情
 */

public class FleaMarketItemActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener {

    /**
     * Listing shown on this screen, read from the "data" extra in onCreate; initViews fills the
     * views and wires the collect button only when it is non-null.
     */
    private FleaMarketInfoBean fleaMarketInfo;
    /**
     * Read once in onCreate; its XMBS and WYKHDA_ZJ identify the user in both collection requests,
     * while the click handler calls getRoomInfo() again for the user type.
     */
    private RoomInfoBean roomInfo;

    private Toolbar toolbar;
    private InfiniteIndicatorLayout imageSlider;
    private TextView titleText, priceText, unitText, contactNameText, contactPhoneText, publishTimeText, detailText;
    private ImageView collectButton;

    /**
     * Stays null until /IsCollection answers or a toggle succeeds; toggleCollection uses
     * Boolean.TRUE.equals so a null state is treated as not collected and sends /Collection.
     */
    private Boolean isCollected;
    /**
     * Holds the relative image paths; the slider prefixes each with UrlConfig.getCachedUrl(), but
     * the list itself is passed unprefixed to ZoomImageActivity.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra and roomInfo must be loaded before initViews, because initViews reads
        // fleaMarketInfo to fill the layout.
        fleaMarketInfo = (FleaMarketInfoBean) getIntent().getSerializableExtra("data");
        roomInfo = getRoomInfo();
        initViews();
    }

    public void initViews() {
        // The layout is set here rather than in onCreate, so every findViewById below depends on
        // this line running first.
        setContentView(R.layout.activity_flea_market_item);
        collectButton = (ImageView) findViewById(R.id.collect);
        detailText = (TextView) findViewById(R.id.TZSC_XXQK);
        contactPhoneText = (TextView) findViewById(R.id.TZSC_LXDH);
        contactNameText = (TextView) findViewById(R.id.TZSC_LXR);
        publishTimeText = (TextView) findViewById(R.id.TZSC_FBSJ);
        unitText = (TextView) findViewById(R.id.unit);
        priceText = (TextView) findViewById(R.id.TZSC_JE);
        titleText = (TextView) findViewById(R.id.TZSC_BT);
        imageSlider = (InfiniteIndicatorLayout) findViewById(R.id.slider);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (fleaMarketInfo != null) {
            if (!StringUtils.isEmpty(fleaMarketInfo.getTZSC_TPLJ())) {
                // For example "a.jpg,b.jpg" yields two slides, tagged with index 0 and 1 in the
                // loop below.
                imageUrls = StringUtils.splitStringToArrayList(fleaMarketInfo.getTZSC_TPLJ(), ",");
                if (imageUrls.size() > 0) {
                    for (int i = 0; i < imageUrls.size(); i++) {
                        DefaultSliderView sliderView = new DefaultSliderView(this);
                        sliderView
                                .image(UrlConfig.getCachedUrl() + imageUrls.get(i))
                                .showImageResForError(R.drawable.pic_load_fail)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)//此处可设置图片的缩放方式
                                .setOnSliderClickListener(this);
                        // The index stored in the slide's bundle is how onSliderClick learns which
                        // image was tapped; it is written only when the library supplies a bundle.
                        if (sliderView.getBundle() != null) {
                            sliderView.getBundle().putInt("index", i);
                        }
                        imageSlider.addSlider(sliderView);
                    }
                    imageSlider.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);//指示器位置
                    // With two or more images the slider scrolls every 4000 ms; with exactly one
                    // image, infinite looping is switched off so it stays still.
                    if (imageUrls.size() > 1) {
                        imageSlider.startAutoScroll(4000);//自动滚动
                    } else {
                        imageSlider.setInfinite(false);//不是无限滚动
                    }
                }
            } else {
                // With no image paths a single placeholder slide is shown; it gets no click
                // listener, so onSliderClick never fires for it.
                DefaultSliderView sliderView = new DefaultSliderView(this);
                sliderView.image(R.drawable.pic_none).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                imageSlider.addSlider(sliderView);
                imageSlider.setInfinite(false);
            }

            detailText.setText(StringUtils.nullToEmpty(fleaMarketInfo.getTZSC_XXQK()));
            contactPhoneText.setText(StringUtils.nullToEmpty(fleaMarketInfo.getTZSC_LXDH()));
            contactNameText.setText(StringUtils.nullToEmpty(fleaMarketInfo.getTZSC_LXR()));
            publishTimeText.setText(StringUtils.nullToEmpty(fleaMarketInfo.getTZSC_FBSJ()));
            if (fleaMarketInfo.getTZSC_LX() == 1) {
                setTitle("");
            } else if (fleaMarketInfo.getTZSC_LX() == 2) {
                setTitle("");
            } else if (fleaMarketInfo.getTZSC_LX() == 3) {
                setTitle("");
            }
            // TZSC_JE is boxed with Double.valueOf before NumberFormatUtils formats it for the
            // price view.
            priceText.setText(NumberFormatUtils.formatDoubleTwoDecimals(Double.valueOf(fleaMarketInfo.getTZSC_JE())));
            titleText.setText(StringUtils.nullToEmpty(fleaMarketInfo.getTZSC_BT()));
            collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // User type 2 may toggle only if one of its permission entries matches the
                    // name checked below; type 3 is always refused with a toast; any other type
                    // toggles directly.
                    if (getRoomInfo().getUserType() == 2) {
                        for (PermissionsBean item : getPermissions()) {
                            if (item.getYKQX_GNMC().equals("")) {
                                toggleCollection();
                                return;
                            }
                        }
                        ToastUtils.showToast(FleaMarketItemActivity.this,
                                "\u60a8\u7684\u6743\u9650\u4e0d\u80fd\u8fdb\u884c\u6b64\u64cd\u4f5c");
                    } else if (getRoomInfo().getUserType() == 3) {
                        ToastUtils.showToast(FleaMarketItemActivity.this,
                                "\u60a8\u7684\u6743\u9650\u4e0d\u80fd\u8fdb\u884c\u6b64\u64cd\u4f5c");
                    } else {
                        toggleCollection();
                    }
                }
            });
        }

    }

    /**
     * Does nothing when the contact phone is empty. On Android 6.0 and later the CALL_PHONE
     * permission is requested with code 123 if missing, and the dialog is then shown from
     * onRequestPermissionsResult instead of here.
     */
    public void call(View view) {
        if (!StringUtils.isEmpty(fleaMarketInfo.getTZSC_LXDH())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                } else {
                    PhoneUtil.showCallDialog(this, fleaMarketInfo.getTZSC_LXDH());
                }
            } else {
                PhoneUtil.showCallDialog(this, fleaMarketInfo.getTZSC_LXDH());
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code 123 used in call. grantResults can be empty when the request is
        // interrupted, so its length is checked before the first result is read.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(this, fleaMarketInfo.getTZSC_LXDH());
            } else {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the icon is refreshed from the server each time the screen
        // becomes visible again, not only on first creation.
        checkCollection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the slider timer while the screen is not in the foreground.
        imageSlider.stopAutoScroll();
    }

    private void toggleCollection() {
        // Disabled to block repeated taps while a request is in flight; clickableResetHandler
        // re-enables it 3000 ms after either success or error.
        collectButton.setClickable(false);
        ColletionRequestBean params = new ColletionRequestBean();
        params.setXMBS(roomInfo.getXMBS());
        params.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());
        params.setWDSC_MKID(fleaMarketInfo.getTZSC_ZJ());
        // Uses the same WDSC_LX value 3 as checkCollection, so the toggle and the check refer to
        // the same kind of collected item.
        params.setWDSC_LX(3);
        // The current state picks the request, e.g. isCollected true sends /CancelCollection and,
        // on success, sets it false and shows the collect_abolish icon.
        if (Boolean.TRUE.equals(isCollected)) {
            XUtilsHttpService httpService = new XUtilsHttpService();
            httpService.postJson(this, "/CancelCollection", params, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    isCollected = false;
                    collectButton.setImageResource(R.drawable.collect_abolish);
                    // The delay keeps the button disabled for three more seconds after the reply,
                    // whether or not the request succeeded.
                    clickableResetHandler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onError(String msg) {
                    // On error isCollected and the icon are left unchanged, so the next tap
                    // repeats the same request.
                    clickableResetHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
        } else {
            XUtilsHttpService httpService = new XUtilsHttpService();
            // Sends /Collection when the state is false or still null; on success the state
            // becomes true and the collect_succeed icon is shown.
            httpService.postJson(this, "/Collection", params, getString(R.string.wait), new RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    isCollected = true;
                    collectButton.setImageResource(R.drawable.collect_succeed);
                    clickableResetHandler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onError(String msg) {
                    clickableResetHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
        }
    }

    private void checkCollection() {
        RequestBean params = new RequestBean();
        params.setXMBS(roomInfo.getXMBS());
        params.setWDSC_MKID(fleaMarketInfo.getTZSC_ZJ());
        params.setWDSC_LX(3);
        params.setWDSC_KHWJ(roomInfo.getWYKHDA_ZJ());

        XUtilsHttpService httpService = new XUtilsHttpService();
        // Failures are ignored here, so after an error isCollected keeps its previous value (null
        // on first load) and the icon is not changed.
        httpService.postJson(this, "/IsCollection", params, "", new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray jsonArray;
                JSONObject jsonObject;
                try {
                    // The reply is read as a JSON array whose first object carries the boolean; a
                    // JSONException only prints the stack trace and leaves the previous state.
                    jsonArray = new JSONArray(result);
                    jsonObject = jsonArray.getJSONObject(0);
                    isCollected = jsonObject.getBoolean("");
                    // Only a collected state updates the icon, by posting message 1 to
                    // collectedHandler; a false result leaves the icon as it is.
                    if (isCollected) {
                        collectedHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Acts on message code 1 only, showing the collected icon; any other code is ignored.
     */
    Handler collectedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    collectButton.setImageResource(R.drawable.collect_succeed);
                    break;
            }
        }
    };

    /**
     * Any message re-enables the collect button; toggleCollection posts one 3000 ms after each
     * reply.
     */
    private Handler clickableResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            collectButton.setClickable(true);
        }
    };

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Intent intent = new Intent(this, ZoomImageActivity.class);
        // The index stored on the slide in initViews becomes the start position in the full
        // imageUrls list sent to ZoomImageActivity.
        intent.putExtra("position", slider.getBundle().getInt("index"));
        intent.putStringArrayListExtra("img", imageUrls);
        startActivity(intent);
    }
}
