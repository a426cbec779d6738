/*
 * Checks for an active network connection and finds the external card's mount path, falling back
 * to the default external storage directory.
 */
package com.melbebex.wyy_ov.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetworkUtils {
	/**
	 * 获取网络状态
	 *
	 * @param context
	 * @return 无网络则返回false，有网络则返回true
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null context or no active network gives false; otherwise the network's isAvailable
			// decides.
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取SD卡所在的目录
	 *
	 * @return 获取SD卡所在的目录如果获取不到则返回手机默认的sdcard目录
	 */
	public static String getSdCardPath() {
		String path = null;
		Runtime runtime = Runtime.getRuntime();
		try {
			// Reads the mount table through cat; a line containing both "sdcard" and
			// ".android_secure" is taken as the card's mount.
			Process process = runtime.exec("cat /proc/mounts");
			BufferedInputStream mInputStream = new BufferedInputStream(
					process.getInputStream());
			BufferedReader mReader = new BufferedReader(
					new InputStreamReader(mInputStream));
			String line = null;
			while ((line = mReader.readLine()) != null) {
				Log.i("getSDCardPath", line);
				if (line.contains("sdcard") && line.contains(".android_secure")) {
					// The second space-separated field is the mount point: "/dev/block/vold/179:1
					// /mnt/sdcard/.android_secure vfat rw 0 0" gives "/mnt/sdcard".
					String[] strArray = line.split(" ");
					if (strArray != null && strArray.length >= 5) {
						path = strArray[1].replace("/.android_secure", "");
						return path;
					}
				}
				// 检查命令是否执行失败。
				if (process.waitFor() != 0 && process.exitValue() == 1) {
					// 命令执行失败
					Log.e("getSDCardPath", "命令执行失败!");
					}
				}
				mReader.close();
				mInputStream.close();
		} catch (Exception e) {
			// Any failure while running or reading returns the default external storage path.
			return Environment.getExternalStorageDirectory().getPath();
		}
		// With no matching line, the default path is used too.
		path = Environment.getExternalStorageDirectory().getPath();
		return path;
	}
}
