/*
 * Keeps a capped log of looked-up words through the content provider at DictProvider.HISTORY_URI,
 * using static methods that each open and close their own cursor. insert counts the current rows,
 * lets trimOldest drop the oldest one once the count reaches MAX_COUNT, then adds the word with
 * the current time. Unlike favorites, an existing row for the same word is not removed, so
 * repeated lookups add separate rows. Errors are caught, reported through Analytics.reportError,
 * and turned into fallback results.
 */
package com.kk.dict.studys.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kk.dict.diagnostics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

    public static final String TABLE_NAME = "hostory";

    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS \""+ TABLE_NAME
            +"\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, zipin INTEGER," +
            " time INTEGER, type INTEGER)";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_WORD = "word";
    private static final String COLUMN_PINYIN = "pinyin";
    private static final String COLUMN_ZIPIN = "zipin";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_TYPE = "type";


    /**
     * Cap of 1000 rows enforced by trimOldest, one deletion per insert.
     */
    private static final int MAX_COUNT = 1000;

    /**
     * Returns rows newest first via time DESC; the list is never null and is empty for no rows, a
     * null cursor, or a failed query.
     */
    public static List<Entry> getAll(Context context) {
        List<Entry> ret = new ArrayList<Entry>();
        final String[] COLUMNS = {
                COLUMN_ID,
                COLUMN_WORD ,
                COLUMN_PINYIN,
                COLUMN_ZIPIN,
                COLUMN_TIME,
                COLUMN_TYPE };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DictProvider.HISTORY_URI,
                    COLUMNS,
                    null,
                    null,
                    COLUMN_TIME + " DESC");
            if (null != cursor && cursor.getCount() > 0) {
                // The cursor starts before the first row; the count > 0 check guarantees the
                // do-while's first read has a row.
                cursor.moveToFirst();
                Entry entry = null;
                int columnId = cursor.getColumnIndex(COLUMN_ID);
                int columnWord = cursor.getColumnIndex(COLUMN_WORD);
                int columnPinyin = cursor.getColumnIndex(COLUMN_PINYIN);
                int columnTime = cursor.getColumnIndex(COLUMN_TIME);

                do {
                    entry = new Entry();
                    entry.id = cursor.getInt(columnId);
                    entry.word = cursor.getString(columnWord);
                    entry.pinyin = cursor.getString(columnPinyin);
                    entry.time = cursor.getLong(columnTime);
                    ret.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Frame 0 of a Throwable made here is this method, giving this file's name and this
            // catch block's source line as the tag; rows read before a failure are still returned.
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Counts by loading every row; 0 means either an empty table or a failure.
     */
    public static int count(Context context) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DictProvider.HISTORY_URI,
                    null,
                    null,
                    null,
                    null);
            if (null != cursor) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * This cursor exists only to supply the row count to trimOldest and stays open until the
     * finally block, across the trim and the insert.
     */
    public static boolean insert(Context context, Entry ent) {
        boolean result = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(DictProvider.HISTORY_URI, null, null, null, null);
            if (cursor != null){
                // Example: with 1000 rows, trimOldest deletes the oldest, leaving 999, and the
                // insert below brings the table back to 1000.
                trimOldest(context, cursor.getCount());
            }

            ContentValues values = new ContentValues();
            values.put(COLUMN_WORD, ent.word);
            values.put(COLUMN_PINYIN, ent.pinyin);
            // ent.id and ent.time are not used; the provider assigns the id and this timestamp
            // sets the row's place in getAll and trimOldest.
            values.put(COLUMN_TIME, System.currentTimeMillis());

            Uri uri = resolver.insert(DictProvider.HISTORY_URI, values);
            if (uri != null) {
                result = true;
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The int id is concatenated straight into the selection; returns true only when a row with
     * that id was deleted.
     */
    public static boolean deleteById(Context context, int id) {
        boolean result = false;
        try {
            ContentResolver resolver = context.getContentResolver();
            final String selection = COLUMN_ID + "= " + id;
            int rows = resolver.delete(DictProvider.HISTORY_URI, selection, null);
            if (rows > 0) {
                result = true;
            }
        } catch (Exception e) {

            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
        return result;
    }

    /**
     * Deletes every history row. Errors are reported and not thrown; they return false.
     */
    public static boolean clearAll(Context context) {
        // Starts true so an empty table still reports success; only an exception makes it false.
        boolean result = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(DictProvider.HISTORY_URI, null, null);
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
            result = false;
        }
        return result;
    }

    // Deletes the oldest row when the given count has reached MAX_COUNT.
    private static void trimOldest(Context context, int count) {
        // The count comes from the caller's earlier query, so below the cap nothing is queried or
        // deleted.
        if (count >= MAX_COUNT) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                String[] columns = {COLUMN_ID};
                cursor = resolver.query(DictProvider.HISTORY_URI,
                        columns,
                        null,
                        null,
                        COLUMN_TIME + " ASC");
                // Rechecked because rows may have changed since the count was taken; deleting the
                // first row of the time ASC order removes the oldest.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    int columnId = cursor.getColumnIndex(COLUMN_ID);
                    final String selection = COLUMN_ID + "=" + cursor.getInt(columnId);
                    resolver.delete(DictProvider.HISTORY_URI, selection, null);
                }
            } catch (Exception e) {

                StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
                Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Mutable holder for one history row; getAll fills id, word, pinyin and time, while insert
     * reads only word and pinyin.
     */
    public static class Entry {
        public int id;
        public String word;
        public String pinyin;
        public long time;

        /**
         * Leaves time as it was; only id, word and pinyin are cleared.
         */
        public void reset() {
            id = 0;
            word = "";
            pinyin = "";
        }

        public Entry() {

        }

        public Entry(String mword, String mpinyin) {
            word = mword;
            pinyin = mpinyin;
        }
    }
}
