/*
 * Shows the current room's details in fixed text views, read from getRoomInfo() on the base
 * activity. Everything happens once during onCreate, through initViews. Null fields show as empty
 * text, and when no room info is available the views keep their layout text.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.StringUtils;

/**
 * 房间信息
 */
public class RoominformationActivity extends BaseActivity {

	private TextView roomNameText,buildingNameText,projectNameText;

	private TextView blockText;

	private TextView unitText;
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		initViews();
	}

	public void initViews() {
		// The layout must be set before the findViewById lookups below, which would otherwise
		// return null.
		setContentView(R.layout.activity_roominfomation);
		
		// unitText is bound to the view with id WYFJDA_CX and later shows the room's WYFJDA_CX
		// value.
		unitText = (TextView) findViewById(R.id.WYFJDA_CX);
		blockText = (TextView) findViewById(R.id.WYFJDA_JZMC1);
		buildingNameText = (TextView) findViewById(R.id.WYFJDA_JZMC);
		roomNameText = (TextView) findViewById(R.id.WYFJDA_FJMC);
		projectNameText = (TextView) findViewById(R.id.XMDA_XMMC);//项目名称

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键可用

		// getRoomInfo() is called again for each field, all under this one null check. If it returns null,
		// every view keeps its layout text.
		if (null != getRoomInfo()) {
			unitText.setText(StringUtils.nullToEmpty(getRoomInfo().getWYFJDA_CX()));
			blockText.setText(StringUtils.nullToEmpty(getRoomInfo().getWYFJDA_JZMC()));
			buildingNameText.setText(StringUtils.nullToEmpty(getRoomInfo().getWYFJDA_JZMC()));
			roomNameText.setText(StringUtils.nullToEmpty(getRoomInfo().getWYFJDA_FJMC()));
			projectNameText.setText(StringUtils.nullToEmpty(getRoomInfo().getXMDA_XMMC()));
		}
	}
}
