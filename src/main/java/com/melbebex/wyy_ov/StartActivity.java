/*
 * Launch screen that decides where the app goes next. onCreate restores the project chosen
 * earlier. onStart sends a first install to the guide and a missing project to server settings,
 * both after two seconds, and has loadProjectInfo check a stored project against the server. A
 * project that is still listed and within its date leads to autoLogin, which logs in with saved
 * credentials and routes by how many rooms come back. Every failure ends at ServerSetActivity or
 * LoginActivity.
 */
package com.melbebex.wyy_ov;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbebex.wyy_ov.data.bean.RoomInfoBean;
import com.melbebex.wyy_ov.data.bean.User;
import com.melbebex.wyy_ov.callback.RequestCallback;
import com.melbebex.wyy_ov.http.impl.XUtilsHttpService;
import com.melbebex.wyy_ov.ui.communitycenter.RoomSelectActivity;
import com.melbebex.wyy_ov.ui.guide.GuideActivity;
import com.melbebex.wyy_ov.ui.home.MainActivity;
import com.melbebex.wyy_ov.ui.set.Company;
import com.melbebex.wyy_ov.ui.set.Project;
import com.melbebex.wyy_ov.ui.set.ServerSetActivity;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.utils.AppManager;
import com.melbebex.wyy_ov.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.httpUtils.ResponseCallback;
import elvidor.ma.utils.PrefsUtils;

public class StartActivity extends AppCompatActivity {

    
    public void initView() {
    	setContentView(R.layout.activity_start);
	}
    
    
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       // Parsed here so that onStart, which runs after onCreate, can branch on whether a project
       // was stored.
       String project = PrefsUtils.getString(this, "SelectProject", "");
        this.project = JsonUtils.fromJson(project, Project.class);
        initView();

        AppManager.getInstance().addActivity(this);
    }

    @Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to this screen repeats the routing; the flag reads as
		// true when it was never written.
		boolean firstInstall = PrefsUtils.getBoolean(this, "firstInstall", true);
        
		if(firstInstall){
        	new Handler().postDelayed(new Runnable() {
        		@Override
        		public void run() {
	                startActivity(new Intent(StartActivity.this, GuideActivity.class));
	                removeActivity();
	                
        		}
        	}, 2000);
        }
		else if(this.project != null){
			loadProjectInfo();
			
		}
        else{
        	new Handler().postDelayed(new Runnable() {
        		@Override
        		public void run() {
	                startActivity(new Intent(StartActivity.this, ServerSetActivity.class));
	                removeActivity();
        		}
        	}, 2000);
        	
        }
	}
    
    /**
     * Fetches the full company list and looks for the stored project by ID. It copies that entry's
     * P_JSSJ onto the stored project, so navigateByProject checks the server's date and not the
     * saved one.
     */
    private void loadProjectInfo(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("action", "TBSJ");
		param.put("WYGSLX", 2);
		param.put("XMLX", 2);

		ApiClient.postAction(this, param, new ResponseCallback() {
			
			@Override
			public void onSuccess(ResponseBean bean) {
				if(bean.ok){
					List<Company> companyList = JsonUtils.fromJsonArray(bean.content, Company.class);
					boolean isProjectOk = false;
					
					for (Company com : companyList) {
						// Companies without projects are skipped, so the inner loop never iterates
						// a null list.
						if (com.getProject() == null || com.getProject().size() <= 0) {
							continue;
						}
						
						for (Project project : com.getProject()) {
							if(project.getID() == StartActivity.this.project.getID()){
								StartActivity.this.project.setP_JSSJ(project.getP_JSSJ());
								isProjectOk = true;
								// break leaves only the inner loop, so later companies are still
								// scanned, and a later match with the same ID would copy its
								// P_JSSJ again.
								break;
							}
						}
					}
					
					if(isProjectOk){
						navigateByProject(StartActivity.this.project);
						
					}
					else{
						goServerSet();
					}
					
				}
				else{
					// A response that is not ok is handled the same way as a network error or an
					// unknown project.
					goServerSet();
				}
			}
			
			@Override
			public void onError(String error) {
				goServerSet();
			}
		});
	}
	
	/**
	 * Date checks apply only when P_SFQY is nonzero; with P_SFQY 0 the project goes straight to
	 * autoLogin whatever its date. Otherwise P_JSSJ must be non-empty, must parse through
	 * StringUtils.parseDate and must not lie before the current time, or the user is sent to
	 * server settings.
	 */
	private void navigateByProject(Project project) {
		
		boolean isEffective = project.getP_SFQY() != 0;
		
		if(isEffective){
			String bestBeforeDate = project.getP_JSSJ();
			
			if(TextUtils.isEmpty(bestBeforeDate)){
				goServerSet();
				return;
			}
			
			Date bestBeforeDateTime = StringUtils.parseDate(bestBeforeDate);
			if(bestBeforeDateTime == null){
				goServerSet();
				return;
			}
			
			if(bestBeforeDateTime.before(new Date())){
				goServerSet();
				return;
			}
		}
		
	    autoLogin();
	}

    /**
     * Navigates at once, unlike the two-second delayed paths in onStart, because it is reached
     * only after a server round trip.
     */
    private void goServerSet() {
		startActivity(new Intent(StartActivity.this, ServerSetActivity.class));
		removeActivity();
	}
    
    private void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
	
    /**
     * Credentials come from UserName and Password in preferences. If either is empty, the login
     * screen opens after two seconds; otherwise they are sent to the server.
     */
    private void autoLogin() {
        String userName = PrefsUtils.getString(this, "UserName", "");
        String password = PrefsUtils.getString(this, "Password", "");

        if(userName.equals("") || password.equals("")){
        	new Handler().postDelayed(new Runnable() {
        		@Override
        		public void run() {
	                startActivity(new Intent(StartActivity.this, LoginActivity.class));
        		}
        	}, 2000);
        }
        else{
            login(userName, password);
        }
    }

    /**
     * Posts the credentials to /login while showing the wait text and expects a JSON list of
     * rooms. A non-null list is saved under roomInfos for BaseActivity.getRoomInfos. No rooms
     * leads to login. One room is saved under roomInfo and leads to MainActivity, unless its
     * WYKHDA_KHYHM is null. Several rooms open RoomSelectActivity with must set to true.
     */
    public void login(String username, String password){
		XUtilsHttpService httpService = new XUtilsHttpService();
		final User user = new User(username, password);
		String hint = getString(R.string.wait);
		httpService.postJson(this, "/login", user, hint, new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				List<RoomInfoBean> roomInfos = gson.fromJson(result, new TypeToken<List<RoomInfoBean>>(){}.getType());
				
				if(roomInfos != null){
					PrefsUtils.putString(StartActivity.this, "roomInfos", gson.toJson(roomInfos));
				}
				
				if(roomInfos == null || roomInfos.isEmpty()){
					// Reuses the error path, so an empty list also ends at LoginActivity.
					onError(result);
				}
				else if(roomInfos.size() == 1){
					// The dialog can't be cancelled and swallows every key, so its button, which
					// opens LoginActivity, is the only way out.
					if(roomInfos.get(0).getWYKHDA_KHYHM() == null){
						AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
				        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	Intent intent = new Intent(StartActivity.this, LoginActivity.class);
				            	startActivity(intent);
				            }
				        });
						builder.setTitle("提示");
						builder.setMessage("您还没在管理处登记电话，请您先到管理处登记,或者使用其它账号");
						builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				            @Override
				            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				                // 拦截所有按键，对话框只能通过按钮关闭
				                return true;
				            }
				        });
						builder.setCancelable(false);
						AlertDialog dialog = builder.create();
						dialog.show();
					}
					else{
	                	Intent intent = new Intent(StartActivity.this, MainActivity.class);
	                    
	                    // Saved before MainActivity starts, so screens built on BaseActivity and
	                    // BaseFragment can read this room from roomInfo.
	                    PrefsUtils.putString(StartActivity.this, "roomInfo", gson.toJson(roomInfos.get(0)));
	                    
	                    startActivity(intent);
	                    removeActivity();
	                
					}
				}
				else if(roomInfos.size() > 1){
                	Intent intent = new Intent(StartActivity.this, RoomSelectActivity.class);
                	intent.putExtra("must", true);
                    
                    startActivity(intent);
                    removeActivity();
					
				}
			}
			
			@Override
			public void onError(String error) {
				Intent intent = new Intent(StartActivity.this, LoginActivity.class);
				startActivity(intent);
				removeActivity();
			}
		});
	}

	/**
	 * Counterpart of the addActivity call in onCreate, passing this activity to
	 * AppManager.removeActivity.
	 */
	public void removeActivity(){
    	AppManager.getInstance().removeActivity(this);
    }
    
}
