/*
 * A character page is opened from a one-item lesson list, and its big character is tapped twice.
 * The first tap, with no movie package on the device, brings up the download offer; accepting it
 * runs the download and unzip. The second tap then opens BiShunActivity, and the test compares the
 * played file with the cached movie. The second test puts the movie database in place directly,
 * without a download, and opens BiShunActivity on its own.
 */
package com.kk.dict.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.kk.dict.AppDevice;
import com.kk.dict.activity.BiShunActivity;
import com.kk.dict.activity.DetailSlidingActivity;
import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.studys.R;
import com.kk.dict.utils.Entity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Stroke order: a tap on the big character of a page offers the movie package while it is
 * missing; once it is downloaded, the tap opens BiShunActivity, which plays the character's video.
 */
@RunWith(RobolectricTestRunner.class)
public class StrokeOrderTest {
    @Rule
    public final PackageDevice device = new PackageDevice(PackageDevice.PACKAGES);

    @Test
    public void bigCharacterOffersTheMoviePackageThenPlaysItsStrokeOrder() throws Exception {
        ArrayList<Entity.BookListItemInfo> items = new ArrayList<Entity.BookListItemInfo>();
        items.add(new Entity.BookListItemInfo(1, 1, "2 大小多少", "大", "dà"));
        Intent intent = new Intent(device.context, DetailSlidingActivity.class)
                .putParcelableArrayListExtra("list", items).putExtra("index", 0);
        Activity page = Robolectric.buildActivity(DetailSlidingActivity.class, intent).setup().get();
        AppDevice.settle();

        // With no movie package installed, this tap shows the download offer rather than the
        // stroke page; AppDevice.answer(true) returns the dialog's message and accepts it.
        page.findViewById(R.id.detail_text_big_word).performClick();
        assertEquals(device.context.getString(R.string.wifi_download_movie), AppDevice.answer(true));
        // The offer is accepted only once the unzip broadcast reports success, so the second tap
        // finds the package installed.
        assertTrue(device.awaitBroadcast("broadcast_unzip_finished").getBooleanExtra("param_unzip_result", false));
        AppDevice.settle();

        page.findViewById(R.id.detail_text_big_word).performClick();
        BiShunActivity bishun = AppDevice.next(page, BiShunActivity.class).get();
        final VideoView video = (VideoView) bishun.findViewById(R.id.video_bishun);
        // The video path is set some time after the activity starts, so the test polls for it.
        AppDevice.waitFor(() -> shadowOf(video).getVideoPath() != null);
        byte[] clip = Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath());
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so this checks that a whole movie
        // file was written out.
        assertEquals("ftyp", new String(clip, 4, 4, "US-ASCII"));
        assertArrayEquals(MovieCache.getInstance().getMovie('大', 2L).data, clip);
        assertTrue(video.isPlaying());
    }

    @Test
    public void aCharacterWithoutAVideoOrAStartWithoutOnePlaysNothing() throws Exception {
        // A start with no extras at all is set up and destroyed before any package exists; it must
        // not fail.
        Robolectric.buildActivity(BiShunActivity.class).setup().destroy();
        device.install("movie");
        // 乙 is asked for from the installed movie database; the test expects it to have no clip.
        BiShunActivity bishun = Robolectric.buildActivity(BiShunActivity.class, new Intent()
                .putExtra(BiShunActivity.EXTRA_ID, (int) '乙').putExtra(BiShunActivity.EXTRA_FROM_DB, true)).setup().get();
        AppDevice.settle();
        // A character with no clip must leave the VideoView without a path.
        assertNull(shadowOf((VideoView) bishun.findViewById(R.id.video_bishun)).getVideoPath());
    }
}
