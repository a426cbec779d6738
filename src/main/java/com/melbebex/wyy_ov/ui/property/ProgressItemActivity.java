/*
 * Shows the progress of one repair request as up to four stages, read from a RepairBean passed in
 * the launching Intent, and lets the user phone the person who took the request. onCreate reads
 * the bean before initViews, because initViews reads it to fill every view. Stage one is always
 * shown. Each later stage is revealed by its own bean flag, together with the connector lines that
 * lead to it. call asks for CALL_PHONE with request code 123 on Android 6.0 and later, and
 * onRequestPermissionsResult opens the call dialog once that code comes back granted.
 */
package com.melbebex.wyy_ov.ui.property;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.RepairBean;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.PhoneUtil;
import com.melbebex.wyy_ov.utils.StringUtils;

public class ProgressItemActivity extends BaseActivity {

    private LinearLayout layout1;// 第一个流程，都有
    /**
     * line1 to line3 join the stages: lineN is made visible once any stage after stage N is
     * reached.
     */
    private ImageView line1;
    private TextView typeText, recorderText, phoneText, handlerText, date4Text,
            date3Text, date1Text;
    /**
     * layout2 to layout4 are stages two to four, shown in initViews only when isWYBSQD_SFJD,
     * isWYBSQD_SFWC or isWYBSQD_SFHF is true, in that order.
     */
    private LinearLayout layout2, layout3, layout4;
    private ImageView line2, line3;
    RepairBean repairBean;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews reads this bean without a null check, so the Intent must carry a RepairBean
        // under "data".
        repairBean = (RepairBean) getIntent().getSerializableExtra("data");
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_progress_item);
        // 标题
        typeText = ((TextView) findViewById(R.id.BT));
        // 录入人
        recorderText = ((TextView) findViewById(R.id.lr));
        // 联系电话
        phoneText = ((TextView) findViewById(R.id.LXDH));
        // 接单人
        handlerText = ((TextView) findViewById(R.id.JDR));
        layout4 = (LinearLayout) findViewById(R.id.layout4);// 管家回复 日期
        date4Text = (TextView) findViewById(R.id.date4);
        layout3 = (LinearLayout) findViewById(R.id.layout3);// 日期
        date3Text = (TextView) findViewById(R.id.date3);
        line3 = (ImageView) findViewById(R.id.line3);
        layout2 = (LinearLayout) findViewById(R.id.layout2);// 日期
        line2 = (ImageView) findViewById(R.id.line2);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        date1Text = (TextView) findViewById(R.id.date1);
        line1 = (ImageView) findViewById(R.id.line1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // TextUtils.isEmpty covers both null and "", so the title row is removed from the layout
        // whenever the type is missing.
        typeText.setVisibility(TextUtils.isEmpty(repairBean.getWYBSQD_BSLX()) ? View.GONE : View.VISIBLE);
        typeText.setText(StringUtils.nullToEmpty(repairBean.getWYBSQD_BSLX()));
        recorderText.setText(StringUtils.nullToEmpty(repairBean.getWYBSQD_BSLR()));// 录入人
        layout1.setVisibility(View.VISIBLE);
        // All connectors start invisible, and the flag blocks below only turn on the ones their
        // stage needs.
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        date1Text.setText(StringUtils.nullToEmpty(repairBean
                .getWYBSQD_FSSJ()));
        // These blocks must keep this order: the first one hides line2 and the second hides line3,
        // so each later block can turn those lines back on. For example, with SFJD and SFWC true,
        // line1 and line2 end visible and line3 stays invisible.
        if (repairBean.isWYBSQD_SFJD()) {
            layout2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
            handlerText.setText(StringUtils.nullToEmpty(repairBean
                    .getWYBSQD_JDR()));// 接单人
            phoneText.setText(StringUtils.nullToEmpty(repairBean
                    .getWYBSQD_JDRDH()));// 联系电话
        }
        if (repairBean.isWYBSQD_SFWC()) {
            layout3.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.INVISIBLE);
            date3Text.setText(StringUtils.nullToEmpty(repairBean
                    .getWYBSQD_WGSJ()));
        }
        if (repairBean.isWYBSQD_SFHF()) {
            layout4.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            date4Text.setText(StringUtils.nullToEmpty(repairBean
                    .getWYBSQD_HFSJ()));// 管家回复时间
        }
    }

    /**
     * 调用接单人的手机号码
     */
    public void call(View view) {
        // With no phone number for the handler, the tap does nothing.
        if (!StringUtils.isEmpty(repairBean.getWYBSQD_JDRDH())) {
            // From Android 6.0, CALL_PHONE must be granted at runtime; older versions get it at
            // install time, so they go straight to the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0之后
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 申请权限
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE}, 123);
                } else {
                    // 已有权限
                    PhoneUtil.showCallDialog(this, repairBean.getWYBSQD_JDRDH());
                }
            } else {
                // 6.0之前
                PhoneUtil.showCallDialog(this, repairBean.getWYBSQD_JDRDH());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 matches the request code passed in call, so other permission results are ignored
        // here.
        if (requestCode == 123) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhoneUtil.showCallDialog(this, repairBean.getWYBSQD_JDRDH());
            } else {
                // On denial a short toast is shown instead of the call dialog.
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
