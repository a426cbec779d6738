package com.melbebex.wyy_ov.ui.property;

import android.os.Bundle;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.StringUtils;

/**
 * 访客通行证：显示访客登记的访客信息。VisitorManageActivity 把通行码和电话先后放在同一个空名字下，
 * 后放的电话留下，通行码（二维码的内容）到不了这里。
 */
public class GenerateQRActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);
        setBackEnabled(true);
        ((TextView) findViewById(R.id.contacts)).setText("访客：" + StringUtils.nullToEmpty(getIntent().getStringExtra("contacts")));
        ((TextView) findViewById(R.id.tel)).setText("电话：" + StringUtils.nullToEmpty(getIntent().getStringExtra("")));
        ((TextView) findViewById(R.id.date)).setText("有效日期：" + StringUtils.nullToEmpty(getIntent().getStringExtra("date")));
        ((TextView) findViewById(R.id.timer)).setText("有效次数：" + StringUtils.nullToEmpty(getIntent().getStringExtra("timer")));
    }
}
