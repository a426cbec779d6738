/*
 * Shows one convenience-tool entry passed in by the list screen and lets the user call its number.
 * onCreate reads the Serializable bean from the intent, then initViews inflates the layout, fills
 * each text field null-safely, loads the picture with Picasso and hides the authentication icon
 * when the entry isn't marked. call checks CALL_PHONE on Android 6.0 and above and opens
 * PhoneUtil's call dialog, leaving it to onRequestPermissionsResult when permission must be asked
 * first.
 */
package com.melbebex.wyy_ov.ui.communitylife;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.data.bean.ConvenienttooBean;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * 便民工具详情界面
 * <p/>
 * 主要涉及控件：ImageView, TextView, ImageView<Toolbar>
 * <p/>
 * 主要处理业务：
 * <p/>
 * 点击电话按钮，拨打电话
 */

public class ConvenienttooInfoActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The bean must be read before initViews, which dereferences it; the activity therefore
       // needs the "ConvenienttooBean" extra that the list screen puts in its intent.
       bean = (ConvenienttooBean) getIntent().getSerializableExtra("ConvenienttooBean");
        initViews();
    }

    /**
     * 初始化控件，并且设置其相应的数据值
     */
    public void initViews() {
        setContentView(R.layout.activity_convenienttoo_info);
        titleText = (TextView) findViewById(R.id.BMGJ_BT);
        authenticationIcon = (ImageView) findViewById(R.id.sign_authentication);
        introText = (TextView) findViewById(R.id.BMGJ_JJ);
        descriptionText = (TextView) findViewById(R.id.BMGJ_FWSM);
        addressText = (TextView) findViewById(R.id.BMGJ_DZ);
        phoneText = (TextView) findViewById(R.id.BMGJ_LXDH);
        contactName = (TextView) findViewById(R.id.BMGJ_LXR);
        photo = (ImageView) findViewById(R.id.BMGJ_TPLJ);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);// 初始化Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.housekeeping);

        titleText.setText(StringUtils.nullToEmpty(bean.getBMGJ_BT()));
        introText.setText(StringUtils.nullToEmpty(bean.getBMGJ_JJ()));
        descriptionText.setText(StringUtils.nullToEmpty(bean.getBMGJ_FWSM()));
        addressText.setText(StringUtils.nullToEmpty(bean.getBMGJ_DZ()));
        phoneText.setText(StringUtils.nullToEmpty(bean.getBMGJ_LXDH()));
        contactName.setText(StringUtils.nullToEmpty(bean.getBMGJ_LXR()));

        // The image is loaded after the text fields are set.
        loadImage(bean.getBMGJ_TPLJ(), photo,this);

        // Only the hide case is handled; a marked entry keeps whatever visibility the layout gives
        // the icon.
        if (!bean.isBMGJ_WYRZ()){
            authenticationIcon.setVisibility(View.GONE);
        }
    }


    /**
     * 使用Picasso框架进行网络图片获取
     */
    public void loadImage(String url, ImageView icon, Context context) {
        // A null or empty path shows the local pic_none image cropped to fill 200x200, so no
        // network request is made for entries without a picture.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(R.drawable.pic_none).resize(200, 200).centerCrop().into(icon);
        } else {
            // A relative path is appended to UrlConfig.getCachedUrl(); pic_loading shows while
            // loading, pic_load_fail on error, and the result is scaled to fit within 200x200.
            Picasso.with(context).load(UrlConfig.getCachedUrl() + url).placeholder(R.drawable.pic_loading).error(R.drawable.pic_load_fail).resize(200, 200).centerInside().into(icon);
        }
    }

    //打电话
    public void call(View view) {
        // Entries without a phone number do nothing when call is invoked.
        if (!StringUtils.isEmpty(bean.getBMGJ_LXDH())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses the same request code 123 that onRequestPermissionsResult checks; the
                    // number is read from bean again there, so no pending number needs storing.
                    ActivityCompat.requestPermissions(ConvenienttooInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
                } else {
                    PhoneUtil.showCallDialog(this, bean.getBMGJ_LXDH());
                }
            } else {
                PhoneUtil.showCallDialog(this, bean.getBMGJ_LXDH());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                //如果你，权限申请成功，
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //调用方法
                    PhoneUtil.showCallDialog(ConvenienttooInfoActivity.this, bean.getBMGJ_LXDH());
                } else {
                    // On denial or an empty result no call dialog is shown.
                    Toast.makeText(ConvenienttooInfoActivity.this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    private TextView titleText;// 标题
    private TextView introText;// 简介
    private TextView phoneText;// 电话
    private TextView addressText;// 地址
    private TextView descriptionText;// 经营服务范围
    private TextView contactName;// 联系人
    private ImageView photo;// imageview用于加载网络图片的
    private ImageView authenticationIcon; //是否加入业委会
    /**
     * Set once in onCreate from the intent and read by initViews, call and the permission
     * callback.
     */
    ConvenienttooBean bean;
}
