/*
 * Downloads a URL announced by an app broadcast and opens the file once the system reports that it
 * has finished. registerDownloadReceiver installs one receiver for both the custom download action
 * and ACTION_DOWNLOAD_COMPLETE. For the custom action, the receiver enqueues the URL with the
 * system DownloadManager and keeps the returned id in a set. If the system downloads provider is
 * disabled, it passes the URL to ScreenUtils.openUrl instead. On each completion broadcast it
 * queries its pending ids, drops those that finished or failed, and opens each successful file.
 * The set lives in the receiver instance, so its ids go away with it.
 */
package com.kk.dict.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.ScreenUtils;
import com.lib.file.opener.FileOpener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class DownloadCompletionManager {

    /**
     * Holds the receiver from the latest registration; unregister sets it to null, so a second
     * unregister call does nothing.
     */
    private static DownloadReceiver receiver;
    private static final String downloadsPackage = "com.android.providers.downloads";

    public static void registerDownloadReceiver(Context context) {
        receiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kk.dict.studys.action_broadcast_download_file");
        // Only apps signed like this one may send the download action; the system's completion
        // broadcast needs no permission.
        context.registerReceiver(receiver, intentFilter, Constants.PERMISSION_BROADCAST, null);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterDownloadReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static class DownloadReceiver extends BroadcastReceiver {

        /**
         * Ids returned by enqueue that have not yet reported success or failure. Only onReceive
         * reads or changes this set, and both registrations pass no handler, so it runs on the
         * main thread.
         */
        private Set<Long> pendingDownloadIds = new HashSet<Long>();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.kk.dict.studys.action_broadcast_download_file")) {
                // A missing or empty URL is ignored without any download or fallback.
                String url = intent.getStringExtra("param_download_url");
                if (!TextUtils.isEmpty(url)) {
                    PackageManager pm = context.getPackageManager();
                    int state = pm.getApplicationEnabledSetting(downloadsPackage);
                    // use the system download manager only when its provider
                    // is enabled, otherwise hand the url over.
                    if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT &&
                            state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        ScreenUtils.openUrl(context, url);
                    } else {
                        DownloadManager dm = (DownloadManager) context.getSystemService(
                                Context.DOWNLOAD_SERVICE);

                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        // The download may use Wi-Fi or mobile data but not while roaming, and it
                        // is listed in the system Downloads UI.
                        request.setAllowedNetworkTypes(
                                DownloadManager.Request.NETWORK_WIFI |
                                        DownloadManager.Request.NETWORK_MOBILE);
                        request.setAllowedOverRoaming(false);
                        request.setVisibleInDownloadsUi(true);

                        // The id returned here is the one that later appears in COLUMN_ID of the
                        // completion query.
                        long downloadId = dm.enqueue(request);
                        pendingDownloadIds.add(downloadId);
                    }
                }
            } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager dm = (DownloadManager) context.getSystemService(
                        Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                // Copies the boxed set into the primitive array that setFilterById needs. For
                // example, pending ids 7 and 9 give the filter {7, 9} in the set's iteration
                // order.
                long[] downloadIds = new long[pendingDownloadIds.size()];
                Long[] pendingIds = pendingDownloadIds.toArray(new Long[0]);
                for (int i = 0; i < pendingIds.length; ++i) {
                    downloadIds[i] = pendingIds[i];
                }
                query.setFilterById(downloadIds);
                Cursor cursor = null;
                try {
                    cursor = dm.query(query);
                    // Every completion broadcast rescans all pending ids rather than only the one
                    // that finished. One broadcast can therefore open several finished files,
                    // including broadcasts for downloads this receiver did not start.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int idIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int fileNameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        do {
                            final long id = cursor.getLong(idIndex);

                            final int status = cursor.getInt(statusIndex);
                            // A download still running stays pending until its own completion.
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                pendingDownloadIds.remove(id);
                            }
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                final String fileName = cursor.getString(fileNameIndex);
                                // The stored local path is wrapped in a File and handed to
                                // FileOpener.open.
                                FileOpener.open(context, new File(fileName));
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Frame 0 of a fresh Throwable is onReceive itself, so the error tag is this
                    // file's name and line.
                    StackTraceElement ste = new Throwable().getStackTrace()[0];
                    Analytics.reportError(
                            ste.getFileName() + ":" + ste.getLineNumber(),
                            e.getMessage());
                } finally {
                    // Runs on every path, including after a caught exception, so the cursor is
                    // always released.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
