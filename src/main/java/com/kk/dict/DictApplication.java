/*
 * Sets up the app process at start: it fills AppGlobals with the context, a data root and the
 * version info, and installs CrashHandler only when DebugUtils reports the app as debuggable. It
 * then hands the context to Decryptor and Analytics and starts WorkService.
 */
package com.kk.dict;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.diagnostics.CrashHandler;
import com.kk.dict.listener.Decryptor;
import com.kk.dict.service.WorkService;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.DebugUtils;

public class DictApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initGlobals();
        // Must run before the isDebuggable check below, which reads the state this call sets.
        DebugUtils.initDebuggable(this);
        if (DebugUtils.isDebuggable()) {
            // Set uncaught exception handler.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The handler that was the default until now is passed into CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultHandler));
        }
        Decryptor.setContext(this);
        Analytics.init(this);
        startWorkService();
    }

    private void initGlobals() {
        AppGlobals.appContext = this;
        // Example: if getSdcardPath returns "/sdcard", dataRoot becomes "/sdcard/kkdict_studys/",
        // with a trailing slash.
        AppGlobals.dataRoot = SettingStore.getSdcardPath(this) + "/kkdict_studys/";
        PackageInfo pi = null;
        try {
            pi = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppGlobals.versionName = pi.versionName;
        AppGlobals.versionCode = pi.versionCode;
    }

    private void startWorkService() {
        // An explicit Intent that names WorkService by class.
        Intent intent = new Intent(this, WorkService.class);
        startService(intent);
    }
}
