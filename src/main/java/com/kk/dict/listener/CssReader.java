/*
 * Reads one CSS string from the SQLite table style, looking the row up by _id. It returns an empty
 * string when no row matches or when the query throws.
 */
package com.kk.dict.listener;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;

public abstract class CssReader {

    private static final String TABLE_STYLE = "style";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CSS = "css";
    
    public static String queryCss(SQLiteDatabase database, int id) {
        String css = "";
        String[] columns = new String[] { COLUMN_CSS };
        // id is an int, so the selection is a plain numeric clause. For example, id 3 gives
        // "_id=3".
        String selection = COLUMN_ID + "=" + id;
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_STYLE, columns, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read, even if several rows match.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(COLUMN_CSS);
                css = cursor.getString(index);
            }
        } catch (Exception e) {
            // Frame 0 of a fresh Throwable is this method itself, so the report names this file
            // and line, followed by the exception text.
            StackTraceElement calling = new Throwable().getStackTrace()[0];
            Analytics.reportError(calling.getFileName() + ":" + calling.getLineNumber(), e.toString());
        } finally {
            // Runs on both the success path and the error path, so the cursor is closed either
            // way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return css;
    }
}
