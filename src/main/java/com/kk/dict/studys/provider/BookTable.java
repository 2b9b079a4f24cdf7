/*
 * Keeps one current-book record in the my_book table and reads and writes it through the content
 * resolver at DictProvider.MY_BOOK_URI. CREATE_TABLE_SQL and INSERT_DEFAULT_SQL set up a row whose
 * _id is 1, and getBookInfo, saveBookInfo and updateBookTime all select that row with "_id=1", so
 * the row must exist before an update can report success. Each of the three methods catches its
 * own exceptions, passes them to Analytics.reportError with a file:line tag, and falls back to an
 * empty BookInfo or false.
 */
package com.kk.dict.studys.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kk.dict.diagnostics.Analytics;

public class BookTable {

    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "my_book";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_BOOK_ID = "book_id";

    private static final String COLUMN_BOOK_NAME = "book_name";

    private static final String COLUMN_BOOK_DESCRIPTION = "book_description";

    private static final String COLUMN_BOOK_TITLE = "book_title";

    private static final String COLUMN_BOOK_PRESS_ID = "book_press_id";

    private static final String COLUMN_BOOK_PRESS_NAME = "book_press_name";

    private static final String COLUMN_TIME = "time";

    /**
     * Column order here fixes the positional order INSERT_DEFAULT_SQL depends on: _id, book_id,
     * name, description, title, press id, press name, time. IF NOT EXISTS lets the statement run
     * again on an existing database without error.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\"( " + COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_BOOK_ID + " INTEGER, " + COLUMN_BOOK_NAME + " TEXT, "
            + COLUMN_BOOK_DESCRIPTION + " TEXT, " + COLUMN_BOOK_TITLE + " TEXT, " + COLUMN_BOOK_PRESS_ID + " INTEGER, "
            + COLUMN_BOOK_PRESS_NAME + " TEXT, " + COLUMN_TIME + " INTEGER)";

    /**
     * Creates the _id 1 row that every query and update in this class targets; the eight values
     * map to columns by position, so adding a column to CREATE_TABLE_SQL needs a matching value
     * here.
     */
    public static final String INSERT_DEFAULT_SQL = "INSERT INTO " + "\"" + TABLE_NAME + "\"" + " VALUES (1, 0, \" \", \" \", \" \", \" \", 0, 0)";

    /**
     * Returns the stored row, or a BookInfo with default fields (zeros and nulls) when the row is
     * absent, the cursor is null or the query throws; callers cannot tell these cases apart from
     * the result.
     */
    public static BookInfo getBookInfo(Context context) {
        BookInfo info = new BookInfo();
        Cursor cursor = null;
        try {
            final String[] projection = new String[] {
                    COLUMN_ID,
                    COLUMN_BOOK_ID,
                    COLUMN_BOOK_NAME,
                    COLUMN_BOOK_DESCRIPTION,
                    COLUMN_BOOK_TITLE,
                    COLUMN_BOOK_PRESS_ID,
                    COLUMN_BOOK_PRESS_NAME,
                    COLUMN_TIME
            };
            // Only row _id 1 is read, so the table acts as a single-slot record.
            String selection = COLUMN_ID + "=1";
            cursor = context.getContentResolver().query(
                    DictProvider.MY_BOOK_URI,
                    projection,
                    selection,
                    null,
                    null);
            // An empty result leaves info with its defaults instead of reading from an
            // unpositioned cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Indexes are looked up by name, so the order of the projection array does not
                // matter to the reads below.
                int rowIdIndex = cursor.getColumnIndex(COLUMN_ID);
                int bookIdIndex = cursor.getColumnIndex(COLUMN_BOOK_ID);
                int bookNameIndex = cursor.getColumnIndex(COLUMN_BOOK_NAME);
                int bookDescIndex = cursor.getColumnIndex(COLUMN_BOOK_DESCRIPTION);
                int bookTitleIndex = cursor.getColumnIndex(COLUMN_BOOK_TITLE);
                int pressIdIndex = cursor.getColumnIndex(COLUMN_BOOK_PRESS_ID);
                int pressNameIndex = cursor.getColumnIndex(COLUMN_BOOK_PRESS_NAME);
                int timeIndex = cursor.getColumnIndex(COLUMN_TIME);
                info.rowId = cursor.getInt(rowIdIndex);
                info.bookId = cursor.getInt(bookIdIndex);
                info.bookName = cursor.getString(bookNameIndex);
                info.bookDescription = cursor.getString(bookDescIndex);
                info.bookTitle = cursor.getString(bookTitleIndex);
                info.pressId = cursor.getInt(pressIdIndex);
                info.pressName = cursor.getString(pressNameIndex);
                // Read as long because saveBookInfo stores epoch milliseconds, which do not fit in
                // an int.
                info.time = cursor.getLong(timeIndex);
            }
        } catch (Exception e) {
            // Element 0 of a fresh Throwable's stack is this method at the line that created it,
            // so the tag names this catch block, not the place the exception arose.
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } finally {
            // Runs on every path, including after an exception, so the cursor is always released.
            if (cursor != null)
                cursor.close();
        }
        return info;
    }

    /**
     * Overwrites row 1 with the given book's fields and stamps time with the current epoch
     * milliseconds; info.rowId and info.time are ignored. Returns true only when at least one row
     * was updated, so false covers a missing row, a null info (its NullPointerException is caught)
     * and any provider error.
     */
    public static boolean saveBookInfo(Context context, BookInfo info) {
        int result = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = COLUMN_ID + "=1";
            ContentValues values = new ContentValues();
            values.put(COLUMN_BOOK_ID, info.bookId);
            values.put(COLUMN_BOOK_NAME, info.bookName);
            values.put(COLUMN_BOOK_DESCRIPTION, info.bookDescription);
            values.put(COLUMN_BOOK_TITLE, info.bookTitle);
            values.put(COLUMN_BOOK_PRESS_ID, info.pressId);
            values.put(COLUMN_BOOK_PRESS_NAME, info.pressName);
            values.put(COLUMN_TIME, System.currentTimeMillis());
            result = resolver.update(
                    DictProvider.MY_BOOK_URI,
                    values,
                    selection,
                    null);
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        return result > 0;
    }

    /**
     * Changes only the time column of row 1, leaving the book fields as they are; returns true
     * only when a row was updated.
     */
    public static boolean updateBookTime(Context context, boolean clear) {
        int result = 0;
        // clear=true writes 0, clear=false writes 1; these share the column with saveBookInfo's
        // millisecond stamps, so a nonzero time read back may be either 1 or a real timestamp.
        int time = clear ? 0 : 1;
        try {
            ContentResolver resolver = context.getContentResolver();
            String selection = COLUMN_ID + "=1";
            ContentValues values = new ContentValues();
            values.put(COLUMN_TIME, time);
            result = resolver.update(
                    DictProvider.MY_BOOK_URI,
                    values,
                    selection,
                    null);
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        return result > 0;
    }

    /**
     * Mutable holder for one my_book row; fields mirror the columns.
     */
    public static class BookInfo {

        public int bookId;

        public String bookName;

        public String bookDescription;

        public String bookTitle;

        public int pressId;

        public String pressName;

        public long time;

        /**
         * Set only by getBookInfo; saveBookInfo never writes it.
         */
        public int rowId;

        public BookInfo() {

        }

        /**
         * Sets bookId only; every other field keeps its default.
         */
        public BookInfo(int bookId) {
            this.bookId = bookId;
        }
    }
}
