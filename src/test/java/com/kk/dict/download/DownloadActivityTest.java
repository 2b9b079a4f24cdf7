/*
 * Robolectric tests for DownloadActivity, the package page, using a PackageDevice rule for the
 * package source and a TemporaryFolder for files. Each test first calls device.start, either with
 * the PACKAGES set or with a folder it built. The tests check each package's status text, the
 * auto-download toggle, downloading on mobile data after the prompt, deleting after the confirm,
 * the page after a failed delete, pausing and continuing a download, and moving the data to
 * another volume. Dialogs are answered with AppDevice.answer, which returns the dialog's message
 * so it can be compared.
 */
package com.kk.dict.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kk.dict.AppDevice;
import com.kk.dict.activity.DownloadActivity;
import com.kk.dict.activity.SettingActivity;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.ScreenUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The package page: each package's state, download on mobile data after the prompt, delete after
 * the confirm, the auto-download switch, pause and continue, and moving the data to another volume.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * The temporary folder holds the large archive and the second volume, and is removed after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Each test calls start on this device with a package source before the page uses it.
     */
    @Rule
    public final PackageDevice device = new PackageDevice(null);

    /**
     * Reads the text shown in the TextView with the given id.
     */
    private String status(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOpenThePageWhichDownloadsOnMobileDataAfterThePromptAndDeletesAfterTheConfirm() throws Exception {
        device.start(PackageDevice.PACKAGES);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_functionpackagedownload_button_id).performClick();
        Activity page = AppDevice.next(settings, DownloadActivity.class).get();
        assertEquals(page.getString(R.string.setting_download_no_text), status(page, R.id.text_download_status_voice));

        ToggleButton auto = (ToggleButton) page.findViewById(R.id.toggle_download_auto);
        // Auto download is on at first, and one click stores false.
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(SettingStore.getAutoDownload(page));

        // On mobile data, tapping download asks first. answer(true) accepts the prompt and returns
        // its message, which is checked against the voice-package prompt.
        AppDevice.setNetwork(ConnectivityManager.TYPE_MOBILE);
        page.findViewById(R.id.image_download_voice).performClick();
        assertEquals(page.getString(R.string.mobiledata_download_voice_package), AppDevice.answer(true));
        AppDevice.waitFor(() -> page.getString(R.string.setting_download_ok_text).equals(
                status(page, R.id.text_download_status_voice)));
        // A finished package's database lands under AppGlobals.dataRoot in dict/.
        File voice = new File(AppGlobals.dataRoot + "dict/voice.db");
        assertTrue(voice.exists());

        // A long click asks for the delete confirm. Once the delete is accepted, the file is gone
        // and the record's partialSize is back to 0.
        page.findViewById(R.id.package_voice).performLongClick();
        assertEquals(page.getString(R.string.delete_voice_prompt), AppDevice.answer(true));
        AppDevice.waitFor(() -> page.getString(R.string.setting_download_no_text).equals(
                status(page, R.id.text_download_status_voice)));
        assertFalse(voice.exists());
        assertEquals(0, DownloadTable.getRecord(page, "voice").partialSize);
    }

    @Test
    public void aFailedDeleteShowsThePackageAsItWasLeft() throws Exception {
        device.start(PackageDevice.PACKAGES);
        device.install("voice");
        Activity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        String installed = status(page, R.id.text_download_status_voice);
        // The events that PackageDownloads sends when the package's files cannot be removed.
        for (String event : new String[] { "start", "finished" }) {
            // The broadcast pair is sent with type 2 and result false. The page must keep the
            // status it showed before and make the package long-clickable again.
            page.sendBroadcast(new Intent("com.kk.dict.studys.action.broadcast_delete_" + event)
                    .putExtra("param_delete_type", 2).putExtra("param_delete_result", false));
        }
        AppDevice.idle();
        assertEquals(installed, status(page, R.id.text_download_status_voice));
        assertTrue(page.findViewById(R.id.package_voice).isLongClickable());
    }

    @Test
    public void aPausedDownloadContinuesWhereItStopped() throws Exception {
        // A large movie package, published with its own md5 and size, so that a pause lands mid-way.
        File archive = new File(folder.newFolder("client"), "movie.zip");
        // 32 << 20 gives 33,554,432 bytes. Seeded random bytes barely compress, so the zip stays
        // about that large and a pause lands in the middle of the download.
        byte[] data = new byte[32 << 20];
        new Random(5).nextBytes(data);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("movie.db"));
        zip.write(data);
        zip.close();
        // The folder root, whose client/ holds the archive, becomes the package source. The movie
        // record is then updated with this archive's md5 and size, so the record matches the file
        // that is served.
        device.start(folder.getRoot());
        ContentValues values = new ContentValues();
        values.put("md5", ScreenUtils.getFileMd5(archive.getPath()));
        values.put("total_size", archive.length());
        device.context.getContentResolver().update(DictProvider.DOWNLOAD_URI, values, "name=?", new String[] { "movie" });
        Activity first = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        first.findViewById(R.id.image_download_movie).performClick();
        // The loop waits up to 10 s for the first bytes to be recorded before pausing. If that
        // time runs out, it goes on anyway.
        long end = System.currentTimeMillis() + 10000;
        while (DownloadTable.getRecord(first, "movie").partialSize == 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Tapping the step text pauses the download. The wait then lasts until the download has
        // stopped running.
        first.findViewById(R.id.text_download_step_movie).performClick();
        AppDevice.waitFor(() -> !PackageDownloads.isDownloading(5));
        // A step sent while the pause was on its way can still show "downloading" on this page;
        // the page opened again shows the state the download was left in.
        Activity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(page.getString(R.string.setting_download_pause_text), status(page, R.id.text_download_status_movie));
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_continue_movie).getVisibility());
        File partial = new File(AppGlobals.dataRoot + "download/movie.zip");
        // The partial file under download/ is as long as the recorded partialSize and shorter than
        // the archive, so the download did stop part way.
        long stoppedAt = DownloadTable.getRecord(page, "movie").partialSize;
        assertEquals(stoppedAt, partial.length());
        assertTrue(stoppedAt < archive.length());

        page.findViewById(R.id.image_continue_movie).performClick();
        AppDevice.waitFor(() -> page.getString(R.string.setting_download_ok_text).equals(
                status(page, R.id.text_download_status_movie)));
        // Continuing must end with the extracted database holding all 32 MiB that went into the
        // zip.
        assertEquals(data.length, new File(AppGlobals.dataRoot + "dict/movie.db").length());
    }

    @Test
    public void movingTheDataCopiesItToTheOtherVolumeAndAsksForARestart() throws Exception {
        device.start(PackageDevice.PACKAGES);
        device.install("voice");
        String oldRoot = SettingStore.getSdcardPath(device.context);
        String newRoot = folder.newFolder("card2").getPath();
        // The new volume is registered with 1 << 20 blocks, half of them free and available, so
        // the page sees free space on it.
        org.robolectric.shadows.ShadowStatFs.registerStats(newRoot, 1 << 20, 1 << 19, 1 << 19);
        DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        page.onPathChanged(oldRoot, newRoot);
        assertEquals(page.getString(R.string.move_package_prompt), AppDevice.answer(true));
        // The list is checked for emptiness first, because lastAction reads its last element. The
        // wait ends when the newest broadcast is the self-restart action.
        AppDevice.waitFor(() -> !shadowOf(device.context).getBroadcastIntents().isEmpty()
                && lastAction().endsWith("broadcast_self_restart"));
        // The data now sits under kkdict_studys on the new root, that folder is gone from the old
        // root, and the stored path points to the new root.
        assertTrue(new File(newRoot + "/kkdict_studys/dict/voice.db").exists());
        assertFalse(new File(oldRoot + "/kkdict_studys").exists());
        assertEquals(newRoot, SettingStore.getSdcardPath(device.context));
    }

    private String lastAction() {
        // An empty list would make get throw, so callers check that it is not empty first.
        List<Intent> sent = shadowOf(device.context).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
