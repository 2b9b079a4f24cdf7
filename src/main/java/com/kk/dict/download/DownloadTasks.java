package com.kk.dict.download;

import android.content.Context;

import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.NetworkUtils;

/**
 * The service's daily automatic download: with auto download on and Wi-Fi connected, an installed
 * package that has an upgrade or is outdated, and a paused download, are fetched in the
 * background.
 */
public class DownloadTasks {
    /**
     * Kept so that stop(), which takes no context, can pause downloads. It stays null until start
     * runs.
     */
    private static Context context;

    public static void start(Context context) {
        // Set before the checks, so stop works even when this call starts nothing.
        DownloadTasks.context = context.getApplicationContext();
        if (!SettingStore.getAutoDownload(context) || !NetworkUtils.isWifiConnected(context)) {
            return;
        }
        int[] types = new int[]{2, 5};
        for (int type : types) {
            // An installed package is fetched when it has an upgrade or is outdated. A missing one
            // is only resumed from a partial download, never started fresh.
            boolean due = PackageDownloads.isPackageInstalled(type)
                    ? PackageDownloads.hasUpgrade(context, type) || PackageDownloads.isPackageOutdated(context, type)
                    : PackageDownloads.hasPartialDownload(context, type);
            if (due) {
                // True marks the download as automatic, so stop may pause it.
                PackageDownloads.startDownload(context, type, true);
            }
        }
    }

    /**
     * Pauses the automatic downloads still running; those the user started go on.
     */
    public static void stop() {
        if (context == null) {
            return;
        }
        for (Integer type : DownloadTask.getActiveTypes()) {
            if (!PackageDownloads.isDownloadManual(type)) {
                PackageDownloads.pauseDownload(context, type);
            }
        }
    }
}
