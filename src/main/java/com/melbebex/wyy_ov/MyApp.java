/*
 * Runs once at process start. It stores itself in the static instance, builds the data directory
 * path under the storage root and creates the directory if it is absent, then starts crash
 * reporting and the log printer with the devlog tag.
 */
package com.melbebex.wyy_ov;

import android.app.Application;

import com.logging.core.LogPrinter;
import com.melbebex.wyy_ov.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class MyApp extends Application {

//    使用单例模式
    
    public static String dataDir;
    public static MyApp instance;
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataDir = StorageUtils.getRootDir() + "/wyy_ov";
        File dir = new File(dataDir);
        if(!dir.exists()){
        	dir.mkdirs();
        }
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        LogPrinter.init(true,"devlog");
    }
}
