/*
 * Lets the user pick a company and then one of its projects, and saves that choice as the server
 * setting. Each resume posts a TBSJ action, keeps only companies with at least one project, and
 * fills the company spinner. Picking a company refills the project spinner from that company's
 * projects. Picking a project runs the date check in selectProject, caches its APPURL, stores it
 * under SelectProject and opens LoginActivity. companyList and projectList stay index-aligned with
 * the two spinners' string lists, so a click position can be used directly as a list index.
 */
package com.melbebex.wyy_ov.ui.set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.config.UrlConfig;
import com.melbebex.wyy_ov.ui.user.LoginActivity;
import com.melbebex.wyy_ov.utils.StringUtils;
import com.melbebex.wyy_ov.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvidor.ma.httpUtils.ApiClient;
import elvidor.ma.httpUtils.JsonUtils;
import elvidor.ma.httpUtils.ResponseBean;
import elvidor.ma.httpUtils.ResponseCallback;
import elvidor.ma.utils.PrefsUtils;
import elvidor.ma.xui.Spinner;

/**
 * 选择公司和项目，设置AppServer地址
 */
public class ServerSetActivity extends BaseActivity {

	private Spinner projectSpinner;
	private Spinner companySpinner;
	private TextView tipText;
	/**
	 * Same order as the company spinner's list, and rebuilt on every successful load, so a click
	 * position maps straight to a Company.
	 */
	private List<Company> companyList = new ArrayList<>();
	/**
	 * Same order as the project spinner's list, and only holds the projects of the company picked
	 * last.
	 */
	private List<Project> projectList = new ArrayList<>();

	@Override
	protected void onStart() {
		super.onStart();
		// Reads back what selectProject saved; the tip text depends only on whether the parsed
		// result is null.
		Project project = JsonUtils.fromJson(PrefsUtils.getString(this, "SelectProject", ""), Project.class);
		if (project != null) {
			tipText.setText("你当前所在的项目为[ " + project.getXMName() + "] ,你可以通过下拉框切换到其它项目");
		} else {
			tipText.setText("你当前还未选择项目，你可以通过下拉框选择一个可用的项目");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_set);
		tipText = (TextView) findViewById(R.id.tip);
		projectSpinner = (Spinner) findViewById(R.id.spinnerxm);
		companySpinner = (Spinner) findViewById(R.id.spinner);
		companySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				// Clear the old project choice first, so a project from the previously picked
				// company cannot stay selected or be looked up in the new list.
				projectSpinner.setList(new ArrayList<String>());
				projectList.clear();
				projectSpinner.setSelectedItemPosition(-1);
				projectSpinner.setText("");

				companySpinner.setText(companySpinner.getList().get(position));
				companySpinner.setSelectedItemPosition(position);
				companySpinner.popup.dismiss();//收起下拉列表
				List<String> list = new ArrayList<String>();
				// getProject() is non-null and non-empty here, because initToolbar drops companies
				// without projects.
				for (Project project : companyList.get(position).getProject()) {
					projectList.add(project);
					list.add(project.getXMName());
				}
				projectSpinner.setList(list);
			}
		});
		projectSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				projectSpinner.setText(projectSpinner.getList().get(position));
				projectSpinner.setSelectedItemPosition(position);
				projectSpinner.popup.dismiss();//收起下拉列表
				// The position indexes projectList directly, because both lists were filled in the
				// same loop in the company handler.
				selectProject(projectList.get(position));
			}
		});
	}

	private void selectProject(Project project) {
		//如果有项目试用则判断试用时间
		final boolean usable = project.getP_SFQY() != 0;
		if (usable) {
			String date = project.getP_JSSJ();

			if (TextUtils.isEmpty(date)) {
				showMessage("试用时间已过期！");
				return;
			}
			Date d = StringUtils.parseDate(date);
			if (d == null) {
				showMessage("试用时间已过期！");
				return;
			}
			if (d.before(new Date())) {
				showMessage("试用时间已过期！");
				return;
			}
		}
		// All settings are written before LoginActivity opens; the saved JSON is what onStart
		// reads back for the tip text. finish() takes this screen off the back stack.
		UrlConfig.setCachedUrl(project.getAPPURL());
		PrefsUtils.putString(this, "SelectProject", JsonUtils.toJson(project));
		openActivity(LoginActivity.class);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the companies every time the screen comes to the foreground.
		initToolbar();
	}

	private void initToolbar() {
		Map<String, Object> params = new HashMap<>();
		params.put("action", "TBSJ");
		params.put("WYGSLX", 2);
		params.put("XMLX", 2);
		ApiClient.postAction(this, params, new ResponseCallback() {
			@Override
			public void onError(String error) {
			}

			@Override
			public void onSuccess(ResponseBean bean) {
				if (bean.ok) {
					List<String> list = new ArrayList<>();
					// Rebuilt from scratch, so repeated resumes do not duplicate entries.
					companyList.clear();
					for (Company company : JsonUtils.fromJsonArray(bean.content, Company.class)) {
						if (company.getProject() == null || company.getProject().size() <= 0) {
							continue;
						}
						companyList.add(company);
						list.add(company.getCompanyName());
					}
					companySpinner.setList(list);
					// The filtered companies, with their projects, are also persisted as JSON
					// under Companys.
					PrefsUtils.putString(ServerSetActivity.this, "Companys", JsonUtils.toJson(companyList));
				} else {
					//加载失败
					ToastUtils.showToast(ServerSetActivity.this, "请求数据失败了");
				}
			}
		});
	}

	@Override
	public void showMessage(String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setTitle("提示");
		builder.setMessage(mess);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
			                     KeyEvent event) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.dismiss();
						break;
				}
				return true;
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}
}
