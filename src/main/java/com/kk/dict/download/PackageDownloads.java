package com.kk.dict.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.voice.VoiceDatabase;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What the screens and the service ask of the packages (2 voice, 5 stroke movie): their state on
 * disk and in the download record, and starting, pausing and deleting them.
 */
public class PackageDownloads {
    /**
     * Synchronized sets, because the delete thread and the calling thread both change them.
     */
    private static final Set<Integer> deleting = Collections.synchronizedSet(new HashSet<Integer>());
    /** Types whose running download the user started (not the automatic one). */
    private static final Set<Integer> manual = Collections.synchronizedSet(new HashSet<Integer>());

    public static boolean isDownloading(int type) {
        return DownloadTask.isActive(type);
    }

    public static boolean isDownloadManual(int type) {
        // A leftover entry for a type that is no longer downloading counts as not manual.
        return isDownloading(type) && manual.contains(type);
    }

    public static boolean isDeleting(int type) {
        return deleting.contains(type);
    }

    public static boolean isPackageInstalled(int type) {
        return new File(DownloadHelper.getFinalPath(type)).exists();
    }

    public static boolean isInstalled(int type) {
        return isPackageInstalled(type);
    }

    public static boolean hasLocalPackage(int type) {
        return isPackageInstalled(type);
    }

    /**
     * The record knows a newer version than the installed one.
     */
    public static boolean hasUpgrade(Context context, int type) {
        DownloadTable.ContentInfo info = DownloadTable.getContentInfo(context, ScreenUtils.getTypeName(type));
        // With no record there is no upgrade.
        return info != null && info.version > info.localVersion;
    }

    /**
     * The installed file is older than the app needs; only the voice package has such a version.
     */
    public static boolean isPackageOutdated(Context context, int type) {
        return type == 2 && VoiceDatabase.getInstance().needsUpgrade();
    }

    public static boolean hasPartialDownload(Context context, int type) {
        return DownloadTable.getRecord(context, ScreenUtils.getDownloadName(type)).partialSize > 0;
    }

    /**
     * Starts the download of a type, or, when it is running already, makes a user's start turn
     * an automatic download into the user's.
     */
    public static void startDownload(Context context, int type, boolean background) {
        // A running download is never restarted. A user's start takes it over, so
        // DownloadTasks.stop leaves it alone; a background start changes nothing.
        if (isDownloading(type)) {
            if (!background) {
                manual.add(type);
                DownloadTask.setForeground(type);
            }
            return;
        }
        // Set before the task starts, so isDownloadManual is right from the moment it is active.
        if (background) {
            manual.remove(type);
        } else {
            manual.add(type);
        }
        // The application context is passed, so the task holds no activity.
        new DownloadTask(context.getApplicationContext(), DownloadHelper.getSaveDir(), DownloadHelper.getTempPath(type),
                DownloadHelper.getFinalPath(type), type, isPackageInstalled(type), background).start();
    }

    public static void download(Context context, int type, boolean background) {
        startDownload(context, type, background);
    }

    public static void pauseDownload(Context context, int type) {
        DownloadTask.pauseDownload(context, type);
    }

    /**
     * An event page's link to a package: starts its download when it is neither installed nor
     * downloading.
     */
    public static void open(Context context, int type, boolean background) {
        // An installed or downloading package is left as it is, and no toast shows.
        if (!isDownloading(type) && !isPackageInstalled(type) && ScreenUtils.canDownloadPackage(context, type)) {
            startDownload(context, type, background);
            Toast.makeText(context, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the installed package and any partial archive on a worker thread and resets its
     * record, sending the delete start and finished events.
     */
    public static void deletePackage(Context context, final int type) {
        final Context appContext = context.getApplicationContext();
        // Marked before the thread starts, so isDeleting is already true when this returns.
        deleting.add(type);
        sendDeleteEvent(appContext, "com.kk.dict.studys.action.broadcast_delete_start", type, true);
        new Thread() {
            @Override
            public void run() {
                String name = ScreenUtils.getDownloadName(type);
                DownloadTable.DownloadRecord record = DownloadTable.getRecord(appContext, name);
                if (!TextUtils.isEmpty(record.url)) {
                    // The partial archive is named after the last path segment of the record's
                    // url; a url ending in "/a.zip" deletes a.zip in the save dir.
                    new File(DownloadHelper.getSaveDir() + record.url.substring(record.url.lastIndexOf("/") + 1)).delete();
                }
                DownloadTask.clearDataCache(type);
                File target = new File(DownloadHelper.getFinalPath(type));
                // A missing package counts as success. The result is false only when an existing
                // one could not be removed.
                boolean result = !target.exists() || ScreenUtils.deleteDirectory(target);
                // The record is reset whatever the file result, with progress 0 and state false.
                DownloadTable.updateDownloadProgress(appContext, name, 0);
                DownloadTable.updateDownloadState(appContext, name, false);
                // Cleared before the finished event, so its receivers already see isDeleting as
                // false.
                deleting.remove(type);
                sendDeleteEvent(appContext, "com.kk.dict.studys.action.broadcast_delete_finished", type, result);
            }
        }.start();
    }

    private static void sendDeleteEvent(Context context, String action, int type, boolean result) {
        Intent intent = new Intent(action);
        intent.putExtra("param_delete_type", type);
        intent.putExtra("param_delete_result", result);
        DownloadHelper.broadcast(context, intent);
    }
}
