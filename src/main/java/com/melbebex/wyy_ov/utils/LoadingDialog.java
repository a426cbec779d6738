/*
 * Shows a loading layout in one shared PopupWindow at the bottom centre of an Activity's window.
 * show creates the window only when none exists. dismiss hides it and clears the window reference,
 * so the next show builds a new window.
 */
package com.melbebex.wyy_ov.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.melbebex.wyy_ov.R;

public class LoadingDialog {
	private static PopupWindow popupWindow;
	private static View contentView;

	public static void show(Context context) {
		if (popupWindow == null) {
			contentView = LayoutInflater.from(context).inflate(
					R.layout.circleprogressdialog, null);
			popupWindow = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					false);
		}
		// context must be an Activity, because the popup is anchored to its decor view.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM
				| Gravity.CENTER, 0, 0);

	}

	public static void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
