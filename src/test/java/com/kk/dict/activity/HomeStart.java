package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Shared setup of the review, favourites, settings and about tests: the device as LaunchApp sets
 * it up, a book saved as the first run saves it, HomeActivity started as the chooser starts it,
 * and history and favourite rows put in the way the detail pages put them.
 */
final class HomeStart {
    static final long DAY = 86400000L;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh install on a device with an SD card, for each test. DictProvider keeps its database
     * in a static that outlives Robolectric's per-test application, so it is opened anew in this
     * test's data and dropped afterwards.
     */
    static TestRule install() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
                ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
                after();
                Robolectric.setupContentProvider(DictProvider.class, "com.kk.dict.studys");
            }

            @Override
            protected void after() {
                try {
                    Field database = DictProvider.class.getDeclaredField("sDatabase");
                    database.setAccessible(true);
                    if (database.get(null) != null) {
                        ((SQLiteOpenHelper) database.get(null)).close();
                        database.set(null, null);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Home for book 1 of press 1, after the first run chose and saved it. */
    static HomeActivity home() {
        BookTable.BookInfo info = new BookTable.BookInfo(1);
        info.bookName = "一年级上";
        info.pressId = 1;
        info.pressName = "人教版";
        AsyncDictDatabase.getInstance(app()).saveBookInfo(0, app(), info, null);
        waitFor(() -> BookTable.getBookInfo(app()).bookId == 1);
        Intent intent = new Intent(app(), HomeActivity.class);
        intent.putExtra("book_id", 1);
        intent.putExtra("book_name", "一年级上");
        intent.putExtra("press_id", 1);
        intent.putExtra("press_name", "人教版");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Words met on a detail page, each row then dated at the given time. */
    static void history(String[] words, long[] times) {
        for (String word : words) {
            AsyncDictDatabase.getInstance(app()).saveHistoryQuietly(app(), new HistoryDao.Entry(word, "py"));
        }
        waitFor(() -> HistoryDao.count(app()) == words.length);
        for (int i = 0; i < words.length; i++) {
            ContentValues values = new ContentValues();
            values.put("time", times[i]);
            app().getContentResolver().update(DictProvider.HISTORY_URI, values, "word = ?", new String[] {words[i]});
        }
    }

    /** Times the given number of days before now. */
    static long[] daysAgo(long... days) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < days.length; i++) {
            days[i] = now - days[i] * DAY;
        }
        return days;
    }

    /** Words added with a detail page's favourite button, the first one oldest. */
    static void favorites(String... words) {
        for (String word : words) {
            int n = FavoriteDao.count(app()) + 1;
            AsyncDictDatabase.getInstance(app()).add(1004, app(), new FavoriteDao.Entry(word, "py"), (what, data) -> { });
            waitFor(() -> FavoriteDao.count(app()) == n);
            idle(20);
        }
    }

    /** Taps the view and starts the activity that the tap asked for, as Android would. */
    static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        return start(from, view, expected).get();
    }

    static <T extends Activity> ActivityController<T> start(Activity from, View view, Class<T> expected) {
        idle(50);
        assertTrue(view.performClick());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The intent crosses to the system as a parcel, so the new activity gets copies.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle(50);
        return controller;
    }

    /** Presses the confirm dialog's yes (true) or no (false) button. */
    static void answer(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(yes ? R.id.button_ok : R.id.button_cancel).performClick();
        idle(50);
    }

    /** Lets the app's worker threads and main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeStart() {
    }
}
