/*
 * Stores, lists, looks up and removes favorite words through the content provider at
 * DictProvider.FAVORITE_URI, each as a static method that opens its own cursor and closes it in a
 * finally block. Before an insert, any row with the same word is removed and the oldest row is
 * dropped once the table holds MAX_COUNT rows, so a re-added word moves to the top. Every method
 * catches its own exceptions, reports them through Analytics.reportError, and returns a fallback
 * value: an empty list, null, 0 or false. Entry carries one row between callers and the provider.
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

public class FavoriteDao {

    /**
     * The name is quoted in CREATE_SQL, and IF NOT EXISTS makes running the statement again on an
     * existing database a no-op; time holds epoch milliseconds written by insert.
     */
    public static final String TABLE_NAME = "favorite";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS \""+ TABLE_NAME
            +"\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT, time INTEGER" +
            ")";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_WORD = "word";
    private static final String COLUMN_PINYIN = "pinyin";
    private static final String COLUMN_TIME = "time";


    /**
     * Checked by trimOldest before every insert, which removes one row per call; starting at or
     * below 5000 rows, inserts keep the table at most 5000.
     */
    private static final int MAX_COUNT = 5000;

    /**
     * Returns rows newest first because of the time DESC order; the list is never null and is
     * empty when there are no rows, the cursor is null, or the query fails.
     */
    public static List<FavoriteDao.Entry> getAll(Context context) {
        List<FavoriteDao.Entry> ret = new ArrayList<FavoriteDao.Entry>();
        final String[] COLUMNS = {
                COLUMN_ID,
                COLUMN_WORD ,
                COLUMN_PINYIN,
                COLUMN_TIME
        };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DictProvider.FAVORITE_URI,
                    COLUMNS,
                    null,
                    null,
                    COLUMN_TIME + " DESC");
            if (null != cursor && cursor.getCount() > 0) {
                // A fresh cursor sits before the first row, so it must be moved there; the count >
                // 0 check is what makes the do-while safe on its first pass.
                cursor.moveToFirst();
                FavoriteDao.Entry entry = null;
                // Column indices are looked up once here rather than per row, since they do not
                // change while iterating.
                int columnId = cursor.getColumnIndex(COLUMN_ID);
                int columnWord = cursor.getColumnIndex(COLUMN_WORD);
                int columnPinyin = cursor.getColumnIndex(COLUMN_PINYIN);
                int columnTime = cursor.getColumnIndex(COLUMN_TIME);

                do {
                    entry = new FavoriteDao.Entry();
                    entry.id = cursor.getInt(columnId);
                    entry.word = cursor.getString(columnWord);
                    entry.pinyin = cursor.getString(columnPinyin);
                    entry.time = cursor.getLong(columnTime);
                    ret.add(entry);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Frame 0 is this method, so the tag is this file's name plus the source line where
            // the Throwable is created; rows added before a failure stay in the returned list.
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
     * Matches the word exactly through a bound argument and reads only the first matching row;
     * returns null when nothing matches or the query fails.
     */
    public static FavoriteDao.Entry findByWord(Context context, String word) {
        final String[] COLUMNS = {
                COLUMN_ID,
                COLUMN_WORD ,
                COLUMN_PINYIN,
                COLUMN_TIME
        };
        final String selection = COLUMN_WORD + "= ?";
        Cursor cursor = null;
        FavoriteDao.Entry entry = null;
        try {
            cursor = context.getContentResolver().query(DictProvider.FAVORITE_URI,
                    COLUMNS,
                    selection,
                    new String[]{word},
                    null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                entry = new FavoriteDao.Entry();
                int columnId = cursor.getColumnIndex(COLUMN_ID);
                int columnWord = cursor.getColumnIndex(COLUMN_WORD);
                int columnPinyin = cursor.getColumnIndex(COLUMN_PINYIN);
                int columnTime = cursor.getColumnIndex(COLUMN_TIME);
                entry.id = cursor.getInt(columnId);
                entry.word = cursor.getString(columnWord);
                entry.pinyin = cursor.getString(columnPinyin);
                entry.time = cursor.getLong(columnTime);
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return entry;
    }

    /**
     * Fetches every row and column just to read the cursor's count; 0 is returned both for an
     * empty table and for a failure.
     */
    public static int count(Context context) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DictProvider.FAVORITE_URI,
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
     * ent.id and ent.time are ignored: the provider assigns the id and the time is stamped here,
     * so an Entry built from word and pinyin is enough.
     */
    public static boolean insert(Context context, FavoriteDao.Entry ent) {
        boolean result = false;

        try {
            final ContentResolver resolver = context.getContentResolver();
            // Removing the old row first matters: with 5000 rows including this word, deletion
            // leaves 4999, trimOldest then removes nothing, and the insert brings it back to 5000
            // instead of also dropping an unrelated oldest row.
            deleteExisting(resolver, ent.word);
            trimOldest(resolver);

            final ContentValues values = new ContentValues();
            values.put(COLUMN_WORD, ent.word);
            values.put(COLUMN_PINYIN, ent.pinyin);
            // This timestamp drives both the newest-first order in getAll and which row trimOldest
            // removes.
            values.put(COLUMN_TIME, System.currentTimeMillis());
            final Uri uri = resolver.insert(DictProvider.FAVORITE_URI, values);
            // The helpers catch and report their own errors, so a failed cleanup does not stop the
            // insert; success is judged only by the provider returning a row Uri.
            if (uri != null) {
                result = true;
            }
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
        }
        return result;
    }

    /**
     * Removes every row whose word matches exactly; returns true when at least one row was
     * deleted, false when none matched or the call failed.
     */
    public static boolean deleteByWord(Context context, String word) {
        boolean result = false;
        try {
            final ContentResolver resolver = context.getContentResolver();
            final String selection = COLUMN_WORD + "= ?";
            int rows = resolver.delete(DictProvider.FAVORITE_URI, selection, new String[]{word});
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
     * Deletes every favorite row. Failures are reported through Analytics and not thrown; they
     * return false.
     */
    public static boolean clearAll(Context context) {
        // Starts true so clearing an already empty table still succeeds; only an exception turns
        // it to false, and the deleted row count is not checked.
        boolean result = true;
        try {
            final ContentResolver resolver = context.getContentResolver();
            resolver.delete(DictProvider.FAVORITE_URI, null, null);
        } catch (Exception e) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[0];
            Analytics.reportError(stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber(), e.toString());
            result = false;
        }
        return result;
    }

    // Removes any stored row for the word so it is added again as the newest one.
    private static void deleteExisting(ContentResolver resolver, String word) {
        Cursor cursor = null;
        try {
            final String selection = COLUMN_WORD + "= ?";
            final String[] selectionArgs = {word};
            // The same selection and arguments feed both the query and the delete, so the delete
            // runs only when that query finds at least one row.
            cursor = resolver.query(DictProvider.FAVORITE_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                resolver.delete(DictProvider.FAVORITE_URI, selection, selectionArgs);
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

    // Deletes the oldest row once the row count reaches MAX_COUNT.
    private static void trimOldest(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            final String[] columns = {COLUMN_ID};
            cursor = resolver.query(DictProvider.FAVORITE_URI,
                    columns,
                    null,
                    null,
                    COLUMN_TIME + " ASC");
            // Using >= removes a row when the table holds exactly 5000, leaving room for the
            // insert; only one row goes per call, so a table at 5003 drops to 5002 and returns to
            // 5003 after the insert.
            if (cursor != null && cursor.getCount() >= MAX_COUNT) {
                cursor.moveToFirst();

                int columnId = cursor.getColumnIndex(COLUMN_ID);
                // The first row of the time ASC order is the oldest; its integer id is placed
                // directly in the selection, so no arguments are passed.
                final String selection = COLUMN_ID + "=" + cursor.getInt(columnId);
                resolver.delete(DictProvider.FAVORITE_URI, selection, null);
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

    /**
     * Mutable holder for one favorite row; getAll and findByWord fill all four fields, while
     * insert reads only word and pinyin.
     */
    public static class Entry {
        public int id;
        public String word;
        public String pinyin;
        public long time;

        /**
         * Clears id, word and pinyin but leaves time unchanged.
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
