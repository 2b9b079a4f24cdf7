/*
 * Reads rows of the press table into PressItem objects, choosing which columns to fetch through
 * bit flags. queryPresses always adds the id bit, turns the flags into a projection with
 * columnsFor, queries only rows whose summary_id is 1, and passes the same projection to readPress
 * so that only fetched columns are read. Any exception during the query is reported to Analytics,
 * and the caller then gets an empty list or the rows already read.
 */
package com.kk.dict.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PressQuery {

    /**
     * Each flag is one bit and flags combine with OR; FLAG_ALL is -1, with every bit set, so it
     * selects every column.
     */
    public static final long FLAG_ID = 1;
    public static final long FLAG_NAME = 1 << 1;
    public static final long FLAG_DESCRIPTION = 1 << 2;
    public static final long FLAG_SUMMARY_ID = 1 << 3;
    public static final long FLAG_ALL = -1;

    /**
     * Fields whose column was not fetched keep Java defaults (0 or null); fetched text that is
     * null becomes "".
     */
    public static class PressItem {
        public int id;
        public String name;
        public String description;
        public int summaryId;
    }

    // fields for the main table
    private static final String TABLE_NAME = "press";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_SUMMARY_ID = "summary_id";

    /**
     * Same bit as FLAG_ID, so the id column is always fetched.
     */
    private static final int DEFAULT_FLAG = 1;

    /**
     * For example, flags = FLAG_NAME (2) becomes 2 | 1 = 3, giving the projection [_id, name].
     */
    static List<PressItem> queryPresses(SQLiteDatabase db, long flags) {
        Cursor cursor = null;
        flags |= DEFAULT_FLAG;
        List<String> projection = columnsFor(flags);
        List<PressItem> rv = new ArrayList<PressItem>(0);

        try {
            // The summary_id = 1 filter applies whatever the flags are, even when summary_id
            // itself is not fetched.
            cursor = db.query(TABLE_NAME, projection.toArray(new String[0]), COLUMN_SUMMARY_ID + "=1",
                    null, null, null, null);
            // The count check comes before the do-while, which reads the first row before testing
            // moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rv = new ArrayList<PressItem>(cursor.getCount());
                do {
                    rv.add(readPress(projection, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
        } finally {
            // Runs on both success and failure, so the cursor is closed either way.
            if (cursor != null)
                cursor.close();
        }
        return rv;
    }

    private static PressItem readPress(List<String> projection, Cursor cursor) {
        PressItem rv = new PressItem();
        // Each contains check matters, because getColumnIndex returns -1 for a column that was not
        // queried.
        if (projection.contains(COLUMN_ID)) {
            rv.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }
        if (projection.contains(COLUMN_NAME)) {
            rv.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            if (rv.name == null)
                rv.name = "";
        }
        if (projection.contains(COLUMN_DESCRIPTION)) {
            rv.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
            if (rv.description == null)
                rv.description = "";
        }
        if (projection.contains(COLUMN_SUMMARY_ID)) {
            rv.summaryId = cursor.getInt(cursor.getColumnIndex(COLUMN_SUMMARY_ID));
        }
        return rv;
    }

    /**
     * Columns are always added in the same order: id, name, description, summary_id.
     */
    private static List<String> columnsFor(long flags) {
        List<String> projection = new LinkedList<String>();
        if ((flags & FLAG_ID) != 0) {
            projection.add(COLUMN_ID);
        }
        if ((flags & FLAG_NAME) != 0) {
            projection.add(COLUMN_NAME);
        }
        if ((flags & FLAG_DESCRIPTION) != 0) {
            projection.add(COLUMN_DESCRIPTION);
        }
        if ((flags & FLAG_SUMMARY_ID) != 0) {
            projection.add(COLUMN_SUMMARY_ID);
        }
        return projection;
    }

}
