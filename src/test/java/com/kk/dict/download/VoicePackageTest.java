/*
 * The tests open a character page and a word page and tap their pinyin controls with the package
 * server running. A missing or old voice package brings up an offer, which the test accepts, and
 * then waits until the download is over. A second tap plays the clips, which are written under the
 * cache directory as files named by syllable and tone number. The tests check each clip against
 * the voice database, and check that the file is not held open once playback ends.
 */
package com.kk.dict.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.activity.CizuDetailActivity;
import com.kk.dict.activity.DetailSlidingActivity;
import com.kk.dict.studys.R;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.Entity;
import com.kk.dict.voice.VoiceDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Hearing a reading: the pinyin button of a character page and the speaker of a word page play
 * the clips of the voice package, and offer its download or upgrade when it is missing or old.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePackageTest {
    @Rule
    public final PackageDevice device = new PackageDevice(PackageDevice.PACKAGES);

    @Before
    public void setUp() throws Exception {
        // Each data source gets a 300 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and finish any clip file the app gives it.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @Test
    public void characterPageOffersTheVoicePackageThenPlaysItsClip() throws Exception {
        ArrayList<Entity.BookListItemInfo> items = new ArrayList<Entity.BookListItemInfo>();
        items.add(new Entity.BookListItemInfo(1, 1, "1 天地人", "人", "rén"));
        Intent intent = new Intent(device.context, DetailSlidingActivity.class)
                .putParcelableArrayListExtra("list", items).putExtra("index", 0);
        Activity page = Robolectric.buildActivity(DetailSlidingActivity.class, intent).setup().get();
        final Button pinyin = (Button) page.findViewById(R.id.detail_button_pinyin_0);
        // The button's text is filled in after the page starts, so the tap waits until it shows
        // the reading.
        AppDevice.waitFor(() -> "[rén]".contentEquals(pinyin.getText()));

        PackageDevice.tap(pinyin);
        assertEquals(device.context.getString(R.string.wifi_download_voice), AppDevice.answer(true));
        // The download counts as done only when the database file exists and package 2, the voice
        // package, is no longer downloading.
        AppDevice.waitFor(() -> VoiceDatabase.getInstance().exists() && !PackageDownloads.isDownloading(2));

        PackageDevice.tap(pinyin);
        final File clip = new File(device.context.getCacheDir(), "voice/ren2");
        // The player is read from AudioPlayer's static field because the test has no other handle
        // to it.
        final MediaPlayer player = ReflectionHelpers.getStaticField(AudioPlayer.class, "player");
        AppDevice.waitFor(() -> clip.exists() && player.isPlaying());
        // A WAV clip begins with the RIFF tag, so this shows that the clip was written as audio
        // and not left empty.
        assertEquals("RIFF", new String(Files.readAllBytes(clip.toPath()), 0, 4, "US-ASCII"));
        // The cached file must match the database entry byte for byte.
        assertArrayEquals(VoiceDatabase.getInstance().queryEntry("ren2", 4L).data, Files.readAllBytes(clip.toPath()));
        // Playback must have stopped before the open file descriptors are checked, or the player
        // could still hold the clip.
        PackageDevice.awaitSilence();
        // The played clip holds no file descriptor.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // An entry can close between the listing and the link read; that IOException is
            // ignored.
            try {
                assertFalse("clip still open", Files.readSymbolicLink(fd.toPath()).equals(clip.getCanonicalFile().toPath()));
            } catch (IOException gone) {
                // closed while listed
            }
        }
    }

    @Test
    public void wordPageSpeakerOffersTheUpgradeOfAnOldPackage() throws Exception {
        // The installed voice database has its version set back to 1, so the app treats the
        // package as old and offers an upgrade.
        File db = device.install("voice");
        SQLiteDatabase old = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(1);
        old.close();
        Intent intent = new Intent(device.context, CizuDetailActivity.class)
                .putExtra("text", "大人").putExtra("pinyin", "dà#rén").putExtra("cizu_type", 1);
        Activity page = Robolectric.buildActivity(CizuDetailActivity.class, intent).setup().get();
        final TextView speaker = (TextView) page.findViewById(R.id.text_pinyin);
        // Index 2 is the right-hand compound drawable; the speaker icon shows up there once the
        // page knows a voice package is present.
        AppDevice.waitFor(() -> speaker.getCompoundDrawables()[2] != null);

        PackageDevice.tap(speaker);
        assertEquals(device.context.getString(R.string.wifi_upgrade_voice), AppDevice.answer(true));
        // The upgrade is done when no download is running and the database no longer needs an
        // upgrade; hasUpgrade must then agree.
        AppDevice.waitFor(() -> !PackageDownloads.isDownloading(2) && !VoiceDatabase.getInstance().needsUpgrade());
        assertFalse(PackageDownloads.hasUpgrade(device.context, 2));

        // The word 大人 with pinyin dà#rén plays one clip per syllable, and the clips are cached as
        // da4 and ren2, the tone marks turned into numbers.
        PackageDevice.tap(speaker);
        PackageDevice.awaitSilence();
        assertTrue(new File(device.context.getCacheDir(), "voice/da4").exists());
        assertTrue(new File(device.context.getCacheDir(), "voice/ren2").exists());
    }
}
