/*
 * Static helpers for one shared progress dialog and for building MessageDialog instances.
 * showProgress keeps the dialog it creates in a static field, and dismissProgress dismisses and
 * clears it, so the two calls are meant to be paired. A second showProgress replaces the
 * reference, and only the newer dialog can then be dismissed here. createDialog only builds a
 * cancelable dialog; the caller shows it.
 */
package com.melbebex.wyy_ov.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.ui.view.MessageDialog;

public class DialogUtils {
	private static Dialog progressDialog;//进度条弹出窗口

	/**
	 * 显示进度条
	 *
	 *
	 * @param context 上下文
	 * @param message 进度条的说明文字 为空时隐藏说明文字
	 */
	@SuppressLint("NewApi")
	public static void showProgress(Context context, String message) {
		try {
			// context must be an Activity; other contexts, and any exception while building the
			// dialog, are swallowed and nothing is shown.
			if (!((Activity)context).isFinishing()) {
				progressDialog = new Dialog(context, R.style.dialog);
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:// 修改按下返回键的动作为销毁对话框
								dialog.dismiss();
								break;
							default:
								break;
						}
						// Returning true consumes every key, so only back has an effect, and it
						// dismisses the dialog.
						return true;
					}
				});
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				Window window = progressDialog.getWindow();
				// The layout is set on the window after show(), and the text lookup below depends
				// on it.
				window.setContentView(R.layout.progress_bar);
				// 设置进度条说明文字
				if (message != null && !message.isEmpty()) {
					((TextView) window.findViewById(R.id.progress_bar_dlg_content))
							.setText(message);
				} else {
					// A null or empty message hides the text row.
					window.findViewById(R.id.progress_bar_dlg_content).setVisibility(View.GONE);
				}
			}
		} catch (IllegalArgumentException e) {
			// 忽略
		} catch (Exception e) {
			// 忽略
		}
	}

	/**
	 * 关闭进度条
	 */
	public static void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes a repeated dismiss a no-op.
				progressDialog = null;
			}
		} catch (IllegalArgumentException e) {
			// 忽略
		} catch (Exception e) {
			// 忽略
		}
	}

	/**
	 * 创建对话框
	 *
	 * @param context 上下文
	 * @param title  对话框标题
	 * @param content 要显示的内容
	 * @return 对话框对象
	 */
	public static MessageDialog createDialog(Context context,
											 String title,
											 String content) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setCancelable(true);
		dialog.setTitle(title); // 加入标题
		dialog.setMessage(content); // 加入内容
		return dialog;
	}

	/**
	 * 创建对话框
	 *
	 * @param context 上下文
	 * @param resId   布局资源id
	 * @return 对话框对象
	 */
	public static MessageDialog createDialog(Context context, int resId) {
		MessageDialog dialog = new MessageDialog(context, resId);
		dialog.setCancelable(true);
		return dialog;
	}
}
