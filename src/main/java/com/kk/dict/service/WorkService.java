/*
 * Starts and stops the app's background helpers. onCreate records daily activity, then registers
 * the unzip, self-restart and download receivers. It then checks that the installed voice and
 * bishun packages still exist locally, runs the daily tasks if a new calendar day has begun, and
 * reports the network type. Last, on API 17 or lower, it moves to the foreground. onDestroy
 * unregisters the same helpers and stops DownloadTasks. The daily tasks keep their own time in a
 * separate preference file, and that time is saved only when the network was available.
 */
package com.kk.dict.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.download.DownloadTasks;
import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Date;

public class WorkService extends Service {
    private static final String dailyPrefsName = "daily_things";
    private static final String timeKey = "time";

    /**
     * Differs from the id 1 that SelfRestartManager uses for its own startForeground call.
     */
    private static final int foregroundId = 2;

    private DailyActiveTracker dailyTracker;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        dailyTracker = new DailyActiveTracker(this);
        dailyTracker.start();
        dailyTracker.trackDaily();

        UnzipEventRegistrar.registerUnzipReceiver(this);
        SelfRestartManager.registerRestart(this);
        DownloadCompletionManager.registerDownloadReceiver(this);

        // check if the local packages are missing or not correctly deployed.
        checkLocalPackagesMissing();

        runDailyIfDue();
        reportNetworkType();

        startForegroundCompat();
    }

    @Override
    public void onDestroy() {
        dailyTracker.stop();
        UnzipEventRegistrar.unregisterUnzipReceiver(this);
        SelfRestartManager.unregisterRestart();
        DownloadTasks.stop();
        DownloadCompletionManager.unregisterDownloadReceiver(this);
        super.onDestroy();
    }

    private void checkLocalPackagesMissing() {
        String missing_keys = "";
        int missing_package_count = 0;
        int installed_package_count = 0;
        // package types: 2 is voice, 5 is bishun.
        int[] provider_type_ids = { 2, 5 };
        for (int type_id : provider_type_ids) {
            String type_name = ScreenUtils.getTypeName(type_id);
            DownloadTable.ContentInfo ci = DownloadTable.getContentInfo(this, type_name);
            // A package counts as installed only when its row has a nonzero version, is marked
            // installed, and its version equals its local version.
            if (ci != null && ci.version != 0 && ci.installed && ci.version == ci.localVersion) {
                ++installed_package_count;
                if (!PackageDownloads.hasLocalPackage(type_id)) {
                    ++missing_package_count;
                    missing_keys += type_name + "#";
                    Analytics.onEventWithParam(this,
                            "local_package_missing3",
                            "local_package_missing_key3", type_name);
                }
            }
        }
        // The summary event fires only when every installed package is missing. For example, if
        // both are installed and both are missing, with type names A and B it sends "(2): A#B#".
        // If one of two is missing, only the per-package event goes out.
        if (installed_package_count > 0 && missing_package_count > 0
                && installed_package_count == missing_package_count) {
            Analytics.onEventWithParam(this,
                    "local_package_missing2",
                    "local_package_missing_key2", "(" + missing_package_count
                            + "): " + missing_keys);
        }
    }

    private void runDailyIfDue() {
        SharedPreferences pref = this.getSharedPreferences(dailyPrefsName,
                Context.MODE_PRIVATE);
        long time = pref.getLong(timeKey, 0);
        if (time == 0) {
            // first run.
            runDailyTasks(pref);
        } else {
            Date lastRun = new Date(time);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(lastRun);

            Date current = new Date(System.currentTimeMillis());
            Calendar c2 = Calendar.getInstance();
            c2.setTime(current);
            // Uses the same year, month and day comparison as DailyActiveTracker.trackDaily, but
            // against its own stored time. A clock set earlier than that time runs nothing.
            if (System.currentTimeMillis() > time) {
                if (c2.get(Calendar.YEAR) > c1.get(Calendar.YEAR)) {
                    // run the operation when a new year come.
                    runDailyTasks(pref);
                } else if (c2.get(Calendar.MONTH) > c1.get(Calendar.MONTH)) {
                    // run the operation when a new month come.
                    runDailyTasks(pref);
                } else if (c2.get(Calendar.DAY_OF_MONTH) >
                        c1.get(Calendar.DAY_OF_MONTH)) {
                    // run the operation when two different days.
                    runDailyTasks(pref);
                }
            }
        }
    }

    private void reportNetworkType() {
        Analytics.onEventWithParam(this, "network_type",
                "network_type_key", String.valueOf(NetworkUtils.getNetworkType(this)));
    }

    private void startForegroundCompat() {
        // Only API 17 and below start in the foreground here, using an empty Notification.
        if (Build.VERSION.SDK_INT <= 17) {
            startForeground(foregroundId, new Notification());
        }
    }

    private void runDailyTasks(SharedPreferences pref) {
        // Without a network nothing runs and no time is saved, so the check repeats on the next
        // onCreate.
        if (NetworkUtils.isNetworkAvailable(this)) {
            PackageSignatureReporter.reportSignatures(this);
            DownloadTasks.start(this);
            reportPackageChannel();
            reportMachineCpu();
            // The time is saved last, after DownloadTasks.start has been called, so the day counts
            // as done only once the tasks were started.
            saveDailyTime(pref);
        }
    }

    private void reportPackageChannel() {
        Analytics.onEventWithParam(this, "package_channel",
                "package_channel_key", ScreenUtils.getChannel(this));
    }

    private void reportMachineCpu() {
        // The parameter joins both ABIs, for example "armeabi-v7a(armeabi)".
        Analytics.onEventWithParam(this,
                "machine_cpu",
                "machine_cpu_key",
                android.os.Build.CPU_ABI + "(" + android.os.Build.CPU_ABI2
                        + ")");
    }

    private void saveDailyTime(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(timeKey, System.currentTimeMillis());
        // apply writes asynchronously, unlike the commit used in DailyActiveTracker.
        editor.apply();
    }
}
