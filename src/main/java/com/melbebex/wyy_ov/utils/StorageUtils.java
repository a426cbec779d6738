/*
 * Picks a root directory path: shared external storage when it is mounted, otherwise the app's
 * internal files directory through MyApp.instance, which must be set before this is called.
 */
package com.melbebex.wyy_ov.utils;

import android.os.Environment;

import com.melbebex.wyy_ov.MyApp;

/**
 * Where the app keeps its files.
 */
public class StorageUtils {

    /**
     * The external storage directory when it is mounted, otherwise the app's own files directory.
     */
    public static String getRootDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return MyApp.instance.getFilesDir().getAbsolutePath();
    }
}
