/*
 * Asks for confirmation, then places a phone call to the given number.
 */
package com.melbebex.wyy_ov.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {
	/**
	 * 拨打电话
	 *
	 * @param phone 目标号码
	 */
	public static void showCallDialog(final Context context, final String phone) {
		// phone must be non-null because trim is called on it; a blank number only shows a toast.
		if (StringUtils.isEmpty(phone.trim())) {
			ToastUtils.showToast(context, "电话号码为空不能拨号");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("" + phone);
		builder.setIcon(android.R.drawable.ic_menu_call);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			Intent callIntent;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials directly instead of opening the dialer, and it needs the
				// CALL_PHONE permission.
				callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phone));
				context.startActivity(callIntent);
			}
		});
		// No action of its own; the dialog just closes.
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

}
