/*
 * The tests start WorkService under Robolectric and check its effects through the shadow log,
 * toasts, registered receivers and the DownloadManager shadow. The first test sets up a package
 * marked installed with no files, and a voice package paused at one byte. It then checks that
 * starting the service reports the first and resumes the second. The second test puts the app in
 * front, so that finished downloads and deletions toast. It then sends the download-file and
 * self-restart broadcasts, first from the app and then from another package.
 */
package com.kk.dict.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.kk.dict.AppDevice;
import com.kk.dict.service.WorkService;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.utils.AppGlobals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/**
 * What the background service does when the app starts: the daily active event, the check for
 * installed packages whose files are gone, the daily jobs with the automatic download of a paused
 * package, the receivers that toast finished downloads and deletions while the app is in front,
 * the system-download receiver, and the receiver of the self restart.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkServiceTest {
    @Rule
    public final PackageDevice device = new PackageDevice(PackageDevice.PACKAGES);

    /**
     * This checks whether any log line under the Analytics tag starts with the event name, so an
     * event logged with extra text after its name still counts.
     */
    private boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startTracksTheDayReportsAMissingPackageAndResumesAPausedOne() throws Exception {
        // The movie record is marked installed while none of its files exist, which is the case
        // the missing-package check reports.
        DownloadTable.updateDownloadState(device.context, "movie", true);
        // A progress of 1 makes the voice record a paused partial download, which the daily jobs
        // resume.
        DownloadTable.updateDownloadProgress(device.context, "voice", 1);

        Robolectric.buildService(WorkService.class).create();
        assertTrue(logged("DailyActive_com_kk_dict_studys"));
        assertTrue(logged("local_package_missing3"));
        // The resumed download runs in the background; the test waits until package 2 is installed
        // and idle.
        AppDevice.waitFor(() -> PackageDownloads.isInstalled(2) && !PackageDownloads.isDownloading(2));
        AppDevice.settle();
        // An automatic download finishes without a toast.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void receiversToastDownloadsAndDeletionsAndHandTheSystemDownloadOn() throws Exception {
        // The app is in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                device.context.getPackageName(), Process.myPid(), null);
        // The receivers toast only while the app's process is in the foreground, so the shadow
        // ActivityManager reports it there.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) device.context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        WorkService service = Robolectric.buildService(WorkService.class).create().get();
        boolean restart = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(device.context).getRegisteredReceivers()) {
            // The service must register a receiver for the self-restart action when it is created.
            restart |= wrapper.intentFilter.hasAction("com.kk.dict.studys.action.broadcast_self_restart");
        }
        assertTrue(restart);

        PackageDownloads.startDownload(device.context, 2, false);
        AppDevice.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(device.context.getString(R.string.voice_download_finish), ShadowToast.getTextOfLatestToast());

        PackageDownloads.deletePackage(device.context, 2);
        assertTrue(device.awaitBroadcast("broadcast_delete_finished").getBooleanExtra("param_delete_result", false));
        AppDevice.settle();
        assertFalse(new File(AppGlobals.dataRoot + "dict/voice.db").exists());
        assertEquals(device.context.getString(R.string.package_delete_succ), ShadowToast.getTextOfLatestToast());

        // The device's downloads provider, enabled.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Installing this package makes the downloads provider look present, so the download-file
        // broadcast goes to DownloadManager.
        shadowOf(device.context.getPackageManager()).installPackage(downloads);
        String url = "http://updates.example/client/app.apk";
        device.context.sendBroadcast(new Intent("com.kk.dict.studys.action_broadcast_download_file")
                .putExtra("param_download_url", url));
        // Settling lets the receiver handle the broadcast before the request count is read.
        AppDevice.settle();
        DownloadManager dm = (DownloadManager) device.context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse(url), shadowOf(shadowOf(dm).getRequest(0)).getUri());

        // Another app can neither start a download nor ask for the restart.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(device.context.getPackageManager()).installPackage(other);
        // A context of another package sends the next broadcasts, so they come from a sender that
        // is not the app.
        Context otherApp = device.context.createPackageContext(other.packageName, 0);
        otherApp.sendBroadcast(new Intent("com.kk.dict.studys.action_broadcast_download_file")
                .putExtra("param_download_url", "http://other.example/other.apk"));
        otherApp.sendBroadcast(new Intent("com.kk.dict.studys.action.broadcast_self_restart"));
        // The main looper is idled so both broadcasts are delivered before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at the one request from the app itself, and no foreground notification
        // shows that the restart was not carried out.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
