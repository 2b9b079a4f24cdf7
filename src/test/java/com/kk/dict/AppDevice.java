package com.kk.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.kk.dict.activity.HomeActivity;
import com.kk.dict.activity.SplashActivity;
import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.model.DictDatabase;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.studys.provider.StudysDatabase;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.voice.VoiceDatabase;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device and app state that the tests share, as LaunchApp sets them up: a mounted SD card with
 * space, a fresh install per test, book 1 (人教版 一年级上) saved as the first run saves it, Home
 * and the launcher started, the next started activity opened, the confirm dialog answered, and the
 * main looper run while the app's worker threads go on.
 */
public final class AppDevice {
    private AppDevice() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An SD card that is mounted, with 2 GB free; the app's data root, if set, lies on a card that
     * has the space too.
     */
    public static void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's StatFs uses 4 KB blocks, so 1 << 20 blocks make a 4 GB card, and 1 << 19
        // free and available blocks give the 2 GB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        if (AppGlobals.dataRoot != null) {
            // The root ends in a slash, which File drops, so its parent is the card directory that
            // holds kkdict_studys.
            ShadowStatFs.registerStats(new File(AppGlobals.dataRoot).getParentFile(), 1 << 20, 1 << 19, 1 << 19);
        }
    }

    /**
     * A fresh install on this test's SD card. The provider keeps its database in a static, and the
     * dictionaries and the data root stay in process-wide fields, which outlive a test: the provider
     * gets a new database, the stored card path is this test's card and the root is derived from it
     * as on start, the dictionaries are closed and the root is emptied but for its dict folder.
     */
    public static void freshInstall() {
        // The old database is closed before it is replaced, so no handle from an earlier test
        // stays open on its file.
        StudysDatabase old = ReflectionHelpers.getStaticField(DictProvider.class, "sDatabase");
        if (old != null) {
            old.close();
        }
        ReflectionHelpers.setStaticField(DictProvider.class, "sDatabase", new StudysDatabase(app(), "Studys.db", 2));
        SettingStore.setSdcardPath(app(), Environment.getExternalStorageDirectory().getAbsolutePath());
        // The root is built from the stored card path, so the path has to be stored first.
        AppGlobals.dataRoot = SettingStore.getSdcardPath(app()) + "/kkdict_studys/";
        // Called again now that the root is set, so the root's card gets its free space registered
        // too.
        mountSdCard();
        // The dictionaries and the cache are closed before their folder is deleted, so no open
        // handle points at a removed file.
        DictDatabase.getInstance().close();
        VoiceDatabase.getInstance().close();
        MovieCache.getInstance().close();
        ScreenUtils.deleteDirectory(new File(AppGlobals.dataRoot));
        // The dict folder is made again after the delete; it is the one part of the root a fresh
        // install keeps.
        new File(DictDatabase.getInstance().getDictDir()).mkdirs();
    }

    /** {@link #freshInstall()} before each test; after it the app's queued work is let finish. */
    public static TestRule install() {
        return new ExternalResource() {
            @Override
            protected void before() {
                freshInstall();
            }

            @Override
            protected void after() {
                // Lets work the test queued finish before the next test's fresh install closes the
                // databases under it.
                settle();
            }
        };
    }

    /** Puts the shipped dictionaries in the data root's dict folder, as the first run copies them. */
    public static void copyDictionaries() throws Exception {
        File dict = new File(AppGlobals.dataRoot + Constants.DICT_DIR);
        for (String name : new String[] { "vocabulary", "ciku_studys", "xiangjie_studys", "zidian_studys" }) {
            // Each asset must exist under its name plus .db; a missing one makes open throw and
            // stops the copy there.
            copy(app().getAssets().open(name + ".db"), new File(dict, name + ".db"));
        }
    }

    public static void copy(InputStream in, File target) throws Exception {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int n;
        // read gives -1 at the end of the stream; it returns 0 only for an empty buffer, which
        // 8192 bytes never is.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /** A connected network of the given ConnectivityManager type, or none for null. */
    public static void setNetwork(Integer type) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Null clears the active network, so the app sees no connection at all.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Points the app's HTTP requests at a local stand-in through the JVM's proxy setting. */
    public static void proxyTo(String host, int port) {
        // These are JVM-wide system properties: they stay set for later tests until clearProxy
        // runs.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Saves book 1 of press 1 as the first-run guide's book list does, and waits until it is in. */
    public static void saveBook() {
        BookTable.BookInfo info = new BookTable.BookInfo(1);
        info.bookName = "一年级上";
        info.pressId = 1;
        info.pressName = "人教版";
        // saveBookInfo works off the main thread, so the table is read back until book 1 is there.
        AsyncDictDatabase.getInstance(app()).saveBookInfo(0, app(), info, null);
        waitFor(() -> BookTable.getBookInfo(app()).bookId == 1);
    }

    /** The intent that the launcher and the chooser start Home with for the saved book 1. */
    public static Intent homeIntent() {
        // The extras must match what saveBook stores, or Home would show a book other than the
        // saved one.
        return new Intent(app(), HomeActivity.class).putExtra(HomeActivity.EXTRA_BOOK_ID, 1)
                .putExtra(HomeActivity.EXTRA_BOOK_NAME, "一年级上").putExtra(HomeActivity.EXTRA_PRESS_ID, 1)
                .putExtra(HomeActivity.EXTRA_PRESS_NAME, "人教版");
    }

    /** Home for book 1, after the first run chose and saved it. */
    public static HomeActivity home() {
        saveBook();
        return Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
    }

    /** The launcher run with book 1 saved, and the Home it hands over to. */
    public static HomeActivity launchHome() {
        saveBook();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the started intent in place, so next can still take it below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, HomeActivity.class).get();
    }

    /**
     * Builds and resumes the activity that {@code from} started last, checking its class. The
     * intent crosses to the system as a parcel, so the new activity gets copies.
     */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // This takes the intent off the list of started activities, so it can be used only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; it must go back to 0 before the intent
        // can be read.
        parcel.setDataPosition(0);
        next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Runs what the new activity posted while starting, so its first screen is in place before
        // the caller looks.
        idle();
        return controller;
    }

    /** Taps the view and starts the activity that the tap asked for, as Android would. */
    public static <T extends Activity> ActivityController<T> start(Activity from, View view, Class<T> type) {
        // Pending main-thread work runs first, so the view has its listener and layout before the
        // tap.
        idle();
        // performClick is true only when the view has a click listener, so a tap that does nothing
        // fails here.
        assertTrue(view.performClick());
        return next(from, type);
    }

    public static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        return start(from, view, type).get();
    }

    /** Presses the confirm dialog's yes (ok) or no button; its message. */
    public static String answer(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        // The message is read before the button press, which may dismiss the dialog; a dialog
        // without this text view yields null.
        TextView text = dialog.findViewById(R.id.text_content);
        String message = text == null ? null : text.getText().toString();
        dialog.findViewById(yes ? R.id.button_ok : R.id.button_cancel).performClick();
        idle();
        return message;
    }

    /** Lets the app's worker threads run a moment, then the main looper with the clock moving. */
    public static void idle() {
        try {
            // 50 ms of real time for the app's worker threads; the looper step below moves only
            // the main looper's clock.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Advances the main looper's clock by 100 ms and runs whatever falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles until the condition holds (10 s at most), and fails if it does not. */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds of a 50 ms sleep make the 10 s, while the looper clock moves 20 s; the
        // condition is checked once more after the loop.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Gives the app's queued work a second to finish when there is nothing particular to wait for. */
    public static void settle() {
        // 20 rounds: about 1 s of real time and 2 s on the main looper's clock.
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }
}
