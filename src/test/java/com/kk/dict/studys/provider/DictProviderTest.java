/*
 * Runs against the app's own provider under Robolectric. The tests cover the chosen book and its
 * time stamp, the settings defaults and the last lesson. They also cover history, which keeps
 * duplicates, and favourites, which keep one row per word and drop the oldest row once the table
 * is full. Further tests cover the download records, and the upgrade of a version 1 database to
 * version 2.
 */
package com.kk.dict.studys.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DictProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chosenBookAndSettingsSurviveInTheProvider() {
        // With no book chosen yet, the stored time is 0; saving a book sets it above 0.
        assertEquals(0, BookTable.getBookInfo(context).time);
        BookTable.BookInfo info = new BookTable.BookInfo(3);
        info.bookName = "一年级上";
        info.pressId = 2;
        info.pressName = "苏教版";
        assertTrue(BookTable.saveBookInfo(context, info));

        BookTable.BookInfo saved = BookTable.getBookInfo(context);
        assertEquals(3, saved.bookId);
        assertEquals("苏教版", saved.pressName);
        assertTrue(saved.time > 0);
        // The settings are read before any are written, so these are the defaults: small text,
        // lesson name @ and the press option on.
        assertEquals(SettingStore.textSizeSmall, SettingStore.getTextSize(context));
        assertEquals("@", SettingStore.getLastTimeLessonName(context));
        assertTrue(SettingStore.getChoosePressOption(context));
    }

    @Test
    public void historyFavouritesProgressAndBookTimeRoundTripThroughTheProvider() {
        HistoryDao.clearAll(context);
        assertTrue(HistoryDao.insert(context, new HistoryDao.Entry("天", "tiān")));
        // History keeps both inserts of the same word, so the count is 2, and deleting one by id
        // leaves the other.
        assertTrue(HistoryDao.insert(context, new HistoryDao.Entry("天", "tiān")));
        assertEquals(2, HistoryDao.count(context));
        assertTrue(HistoryDao.deleteById(context, HistoryDao.getAll(context).get(0).id));
        assertEquals("天", HistoryDao.getAll(context).get(0).word);
        HistoryDao.clearAll(context);
        assertEquals(0, HistoryDao.count(context));

        FavoriteDao.clearAll(context);
        assertTrue(FavoriteDao.insert(context, new FavoriteDao.Entry("山水", "shān#shuǐ")));
        assertTrue(FavoriteDao.insert(context, new FavoriteDao.Entry("山水", "shān#shuǐ")));
        // Favourites keep one row per word, so a second insert of 山水 still returns true but leaves
        // one row.
        assertEquals(1, FavoriteDao.count(context));
        assertEquals("shān#shuǐ", FavoriteDao.findByWord(context, "山水").pinyin);
        assertTrue(FavoriteDao.deleteByWord(context, "山水"));
        // A second delete finds no row and returns false.
        assertFalse(FavoriteDao.deleteByWord(context, "山水"));

        assertTrue(SettingStore.setLastTime(context, 2, "2 大小多少"));
        assertEquals(2, SettingStore.getLastTimeIndex(context));
        assertEquals("2 大小多少", SettingStore.getLastTimeLessonName(context));
        // This puts back the default lesson name @ seen in the first test.
        SettingStore.setLastTime(context, 0, "@");

        // updateBookTime(context, true) resets the book's time to 0.
        assertTrue(BookTable.updateBookTime(context, true));
        assertEquals(0, BookTable.getBookInfo(context).time);
    }

    @Test
    public void aFullFavoriteTableDropsItsOldestFavoriteNotHistory() {
        HistoryDao.clearAll(context);
        FavoriteDao.clearAll(context);
        assertTrue(HistoryDao.insert(context, new HistoryDao.Entry("天", "tiān")));
        ContentValues values = new ContentValues();
        // The 5000 rows go in straight through the provider with times 0 to 4999, so w0 is the
        // oldest.
        for (int i = 0; i < 5000; i++) {
            values.put("word", "w" + i);
            values.put("time", i);
            context.getContentResolver().insert(DictProvider.FAVORITE_URI, values);
        }
        // A 5001st favourite pushes out w0, the row with the lowest time, so the count stays at
        // 5000. The one history row is left as it was.
        assertTrue(FavoriteDao.insert(context, new FavoriteDao.Entry("山水", "shān#shuǐ")));
        assertEquals(5000, FavoriteDao.count(context));
        assertEquals(null, FavoriteDao.findByWord(context, "w0"));
        assertEquals(1, HistoryDao.count(context));
    }

    @Test
    public void packageRecordTracksProgressAndInstalledVersion() {
        DownloadTable.DownloadRecord record = DownloadTable.getRecord(context, "voice");
        assertEquals("voice", record.name);
        assertTrue(record.url.endsWith("/voice.zip"));
        // A name with no record gives back a record whose name is empty instead of null.
        assertEquals("", DownloadTable.getRecord(context, "unknown").name);

        assertTrue(DownloadTable.updateDownloadProgress(context, "voice", 32768));
        assertEquals(32768, DownloadTable.getRecord(context, "voice").partialSize);
        DownloadTable.ContentInfo info = DownloadTable.getContentInfo(context, "voice");
        assertFalse(info.installed);
        // A partial download does not mark the package installed; the record's version stays above
        // the installed one.
        assertTrue(info.version > info.localVersion);

        // Marking the download done sets installed and raises the local version to the record's
        // version.
        assertTrue(DownloadTable.updateDownloadState(context, "voice", true));
        info = DownloadTable.getContentInfo(context, "voice");
        assertTrue(info.installed);
        assertEquals(info.version, info.localVersion);
    }

    @Test
    public void versionOneDatabaseGainsThePressOptionAndNewTables() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Old.db"), null);
        // The setting table is built from the current SQL minus the choose_press_option column, as
        // a version 1 database would have it.
        old.execSQL(SettingStore.createTableSql.replace(", choose_press_option INTEGER", ""));
        old.execSQL("INSERT INTO setting (_id, text_size, last_time_lesson_name) VALUES (1, 3, '第一课')");
        old.setVersion(1);
        old.close();

        // Opening with version 2 runs the upgrade. It must keep text_size 3, add the press option
        // with its on value, and create my_book and download with rows already in them.
        StudysDatabase upgraded = new StudysDatabase(context, "Old.db", 2);
        Cursor setting = upgraded.query("setting", new String[] { "text_size", "choose_press_option" },
                "_id=1", null, null, null, null, null);
        assertTrue(setting.moveToFirst());
        assertEquals(3, setting.getInt(0));
        assertEquals(SettingStore.pressOptionOn, setting.getInt(1));
        setting.close();
        for (String table : new String[] { "my_book", "download" }) {
            Cursor rows = upgraded.query(table, null, null, null, null, null, null, null);
            assertTrue(table, rows.getCount() > 0);
            rows.close();
        }
        upgraded.close();
    }
}
