package com.kk.dict.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.kk.dict.studys.provider.DownloadTable;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.voice.VoiceDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The download's rules: a partial archive of the recorded size is resumed from where it stopped,
 * and an archive whose MD5 is not the record's fails and is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final PackageDevice device = new PackageDevice(null);

    @Test
    public void aPartialArchiveIsResumedWithARangeRequest() throws Exception {
        // The server's copy differs from the package in its first half only, so the package comes
        // out whole only if that half is kept from the partial archive and the rest asked for.
        byte[] zip = Files.readAllBytes(new File(PackageDevice.PACKAGES, "client/voice.zip").toPath());
        // The served copy zeroes the first half, so any byte of that half downloaded again spoils
        // the package.
        int half = zip.length / 2;
        byte[] served = zip.clone();
        Arrays.fill(served, 0, half, (byte) 0);
        File client = folder.newFolder("client");
        Files.write(new File(client, "voice.zip").toPath(), served);
        device.start(folder.getRoot());
        File partial = new File(AppGlobals.dataRoot + "download/voice.zip");
        partial.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(partial);
        out.write(zip, 0, half);
        out.close();
        // The recorded progress equals the partial file's length; that is what lets the download
        // resume from it.
        DownloadTable.updateDownloadProgress(device.context, "voice", half);

        PackageDownloads.startDownload(device.context, 2, false);
        assertTrue(device.awaitBroadcast("broadcast_unzip_finished").getBooleanExtra("param_unzip_result", false));
        // Only a package whose first half came from the partial archive holds this entry.
        assertTrue(VoiceDatabase.getInstance().containsPinyin("ren2"));
        // The partial archive is removed once the package is installed.
        assertFalse(partial.exists());
    }

    @Test
    public void anArchiveWithAnotherMd5FailsAndIsRemoved() throws Exception {
        device.start(PackageDevice.PACKAGES);
        ContentValues values = new ContentValues();
        values.put("md5", "00000000000000000000000000000000");
        // The record's md5 is changed before the download starts, so the check runs against a
        // value the served archive does not match.
        device.context.getContentResolver().update(DictProvider.DOWNLOAD_URI, values, "name=?", new String[] { "voice" });

        PackageDownloads.startDownload(device.context, 2, false);
        // Defaults to true, so a broadcast without the extra does not pass as a failure.
        assertFalse(device.awaitBroadcast("broadcast_download_finished").getBooleanExtra("param_download_result", true));
        assertFalse(PackageDownloads.isInstalled(2));
        // The failed archive is deleted, not left for a later resume.
        assertFalse(new File(AppGlobals.dataRoot + "download/voice.zip").exists());
    }
}
