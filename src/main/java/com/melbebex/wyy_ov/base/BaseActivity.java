/*
 * Base for the app's screens. It inflates activity_base with its toolbar and places each subclass
 * layout inside root_layout, so subclasses can call setContentView as usual. It reads the room
 * data that the login flow saved in preferences, caches it on first use, and offers shared helpers
 * for navigation, toasts and dialogs. Each instance registers itself with AppManager when created.
 */
package com.melbebex.wyy_ov.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.data.bean.PermissionsBean;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.utils.AppManager;

import java.util.List;

import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.utils.PrefsUtils;

public abstract class BaseActivity extends AppCompatActivity {
    protected LinearLayout rootLayout;
    protected Toolbar toolbar;
    protected AppCompatActivity activity;

    /*
     * 得到权限Bean列表
     */
    public List<PermissionsBean> getPermissions(){
        // Parsed from preferences on every call without caching, unlike the room getters.
        return JsonUtils.fromJsonArray(PrefsUtils.getString(this, "permissions", ""), PermissionsBean.class);
    }
    
    /**
     * Filled on the first getRoomInfos call and kept for the life of the activity, so later
     * changes to the stored list are not seen here.
     */
    List<RoomInfoBean> roomInfos;
    protected RoomInfoBean roomInfo;
    
    public List<RoomInfoBean> getRoomInfos(){
        if(roomInfos == null){
        	roomInfos = JsonUtils.fromJsonArray(PrefsUtils.getString(this, "roomInfos", ""), RoomInfoBean.class);
        }
        
        return roomInfos;
    }
    
    /**
     * Lazily parsed from roomInfo in the same way as getRoomInfos; saveRoomInfo keeps this field
     * and preferences in step.
     */
    public RoomInfoBean getRoomInfo(){
        if (roomInfo == null) {
            roomInfo = JsonUtils.fromJson(PrefsUtils.getString(this, "roomInfo", ""), RoomInfoBean.class);
        }
        
        return roomInfo;
        
    }

    /*
     * 当前登录用户（即当前房间信息）
     */
    public RoomInfoBean getUserInfo(){
        return getRoomInfo();
    }

    /*
     * 保存当前房间信息（"roomInfo"）
     */
    public void saveRoomInfo(RoomInfoBean info){
        roomInfo = info;
        PrefsUtils.putString(this, "roomInfo", JsonUtils.toJson(info));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // super.setContentView is needed because this class's override adds views into rootLayout,
        // which is still null here and would drop the base layout. rootLayout is then found before
        // subclasses call setContentView after super.onCreate.
        super.setContentView(R.layout.activity_base);

        // 子类的布局都会添加到activity_base中的root_layout里
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        initToolbar();

        AppManager.getInstance().addActivity(this);

    }

    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar!= null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // View.inflate with a null parent drops the layout params of the XML root, and the View
        // overload replaces them with MATCH_PARENT in both directions.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // If this runs before onCreate has found rootLayout, the view is not added anywhere.
        if(rootLayout!= null) {
            rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Looked up again after the subclass view is added, so a toolbar declared only in the
            // subclass layout becomes the action bar.
            initToolbar();
        }
    }

    public void setBackEnabled(boolean isEnable){
        // Needs an action bar from the toolbar or the theme, since getSupportActionBar() returns
        // null when there is none.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isEnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // android.R.id.home is the up arrow shown by setBackEnabled(true), and pressing it closes
        // this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }
    
    /*
     * 打开一个Activity
     */
    public void openActivity(Class<?> activity){
        startActivity(new Intent(this, activity));
    }

    /*
     * 输入框是否为空（只有空白也算空）
     */
    public boolean isEmpty(TextView textView) {
        return textView.getText().toString().trim().isEmpty();
    }

    /*
     * 显示一个Toast
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }
    
    /**
     * Touching outside can't close the dialog, while back dismisses it. The key listener returns
     * true for every key, so the dialog consumes them all.
     */
    public void showMessage(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
    
    /**
     * Works like showMessage, but the caller's listener runs on the button, and AlertDialog
     * dismisses the dialog after the button is clicked.
     */
    public void showConfirm(String message, DialogInterface.OnClickListener onClickListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("确定", onClickListener);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
