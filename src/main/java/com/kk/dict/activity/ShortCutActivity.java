/*
 * Launches a companion app when its package is installed. Otherwise it starts InstallThread, which
 * copies the bundled APK from assets into a folder under AppGlobals.dataRoot, asks ApkUtils to
 * install it, and reports the outcome through Analytics. onCreate closes the activity at once in
 * both cases, so it shows no screen of its own.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.ApkUtils;
import com.kk.dict.utils.AppGlobals;
import com.shared.util.app.AppLauncher;
import com.shared.util.app.PackageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动目标应用；未安装时从assets复制安装包并安装
 */
public class ShortCutActivity extends Activity {

    private static final String APK_FILE_NAME = "kkyuwen.apk";
    private static final String TARGET_PACKAGE = "com.kk.kkyuwen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (PackageUtils.isInstalled(this, TARGET_PACKAGE)) {
            // 如果 安装过，那么启动
            AppLauncher.launch(this, TARGET_PACKAGE);
        } else {

            // The copy runs on a background thread to keep file work off the main thread; the
            // thread holds the activity as its context.
            InstallThread thread = new InstallThread(this);
            thread.start();
        }

        // The default onBackPressed finishes the activity right after the launch or the thread
        // start.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.onResume(this);
        Analytics.onEvent(this, "shortcut_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        Analytics.onPause(this);
    }

    private class InstallThread extends Thread {
        private Context context;

        public InstallThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            // The APK is copied into an "apk/" directory under AppGlobals.dataRoot, which is
            // created if it does not exist.
            final String folderPath = AppGlobals.dataRoot + "apk/";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            final String filePath = folderPath + APK_FILE_NAME;
            File file = new File(filePath);
            // Any earlier copy is removed before a new one is written.
            if (file.exists()) {
                file.delete();
            }
            if (copyAssetToFile(APK_FILE_NAME, filePath)) {
                // The outcome is reported as 'true' or 'false' from the install call, or as
                // 'Failed' when the copy did not succeed.
                boolean isInstalled = ApkUtils.install(context, filePath);
                Analytics.onEventWithParam(context, "install_normal", "install_normal_key",
                        String.valueOf(isInstalled));
            } else {
                Analytics.onEventWithParam(context, "install_normal", "install_normal_key",
                        "Failed");
            }
        }

        /**
         * Streams the asset through a 64 KB buffer until read returns no more bytes, and returns
         * true only when the whole copy finished. If an existing file cannot be deleted, it
         * returns false before copying. On IOException it deletes the partial file and sends the
         * error to Analytics.reportError, with the location taken from the first frame of a new
         * Throwable.
         */
        private boolean copyAssetToFile(String assetFile, String path) {
            boolean bSuccess = false;

            File file = new File(path);
            if (file.exists()) {
                if (!file.delete()) {
                    return bSuccess;
                }
            }

            try (BufferedInputStream is = new BufferedInputStream(getAssets().open(assetFile),
                        256 * 1024);
                 BufferedOutputStream os = new BufferedOutputStream(
                        new FileOutputStream(file), 64 * 1024)) {

                byte[] data = new byte[64 * 1024];
                int n;

                while ((n = is.read(data)) > 0) {
                    os.write(data, 0, n);
                }

                is.close();
                os.close();

                bSuccess = true;
            } catch (IOException e) {
                StackTraceElement ste = new Throwable().getStackTrace()[0];
                Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
                file.delete();
            }

            return bSuccess;
        }

    }

}
