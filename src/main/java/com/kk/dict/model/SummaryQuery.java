/*
 * Reads every row of the summary table into SummaryItem objects, fetching only the columns picked
 * by bit flags. querySummaries forces the id bit, builds the projection with columnsFor, queries
 * without a filter, and passes the same projection to readSummary so that only those columns are
 * read. A failing query is reported to Analytics and yields the rows read so far, usually none.
 */
package com.kk.dict.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SummaryQuery {

    public static final long FLAG_ID = 1;
    public static final long FLAG_NAME = 1 << 1;
    public static final long FLAG_DESCRIPTION = 1 << 2;
    /**
     * -1 has every bit set, so all three columns are chosen.
     */
    public static final long FLAG_ALL = -1;

    /**
     * Fields that were not fetched stay 0 or null; fetched null text becomes "".
     */
    public static class SummaryItem {
        public int id;
        public String name;
        public String description;
    }

    // fields for the main table
    private static final String TABLE_NAME = "summary";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";

    /**
     * For example, flags = FLAG_DESCRIPTION (4) becomes 4 | 1 = 5, giving the projection [_id,
     * description]. There is no selection, so every row is returned in the database's order.
     */
    static List<SummaryItem> querySummaries(SQLiteDatabase db, long flags) {
        Cursor cursor = null;

        flags |= FLAG_ID;
        List<String> projection = columnsFor(flags);
        List<SummaryItem> rv = new ArrayList<SummaryItem>();
        try {
            cursor = db.query(TABLE_NAME, projection.toArray(new String[0]), null, null, null, null, null);
            // A non-empty cursor is required, because the do-while reads the first row before
            // checking moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rv = new ArrayList<SummaryItem>(cursor.getCount());
                do {
                    rv.add(readSummary(projection, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null)
                cursor.close();
        }
        return rv;
    }

    private static SummaryItem readSummary(List<String> projection, Cursor cursor) {
        SummaryItem rv = new SummaryItem();
        // Checking the projection first avoids calling getColumnIndex on a column that was not
        // fetched, which would return -1.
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
        return rv;
    }

    /**
     * Maps the bits to column names in a fixed order: id, name, description.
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

        return projection;
    }

}
