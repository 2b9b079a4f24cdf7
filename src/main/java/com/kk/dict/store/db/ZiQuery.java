/*
 * Fetches every row of the summary table whose zi column equals the given character, reading only
 * the columns chosen by a FIELD_ bitmask. buildColumns maps the flags to column names, queryByZi
 * runs the query and walks all rows, and readEntry fills a ZiEntry only for the listed columns. On
 * an exception the failure goes to Analytics, and the method returns whatever list had been built:
 * empty if the query itself failed.
 */
package com.kk.dict.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZiQuery {
	private static final String TABLE_NAME = "summary";

	public static final long FIELD_ID = 1 << 0;
	public static final long FIELD_ZI = 1 << 1;
	public static final long FIELD_PY = 1 << 2;
	public static final long FIELD_PINYIN = 1 << 3;
	public static final long FIELD_CIZU = 1 << 4;
	/**
	 * buildColumns has no branch for this flag, so setting it adds no column.
	 */
	public static final long FIELD_EXTRA = 1 << 5;
	public static final long FIELD_ALL = ~0;

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_ZI = "zi";
	private static final String COLUMN_PY = "py";
	private static final String COLUMN_PINYIN = "pinyin";
	private static final String COLUMN_CIZU = "cizu";

	public static class ZiEntry {
		public int id;
		public String zi;
		public String py;
		public String pinyin;
		public String cizu;
	}

	static List<ZiEntry> queryByZi(SQLiteDatabase database, String zi, long fields) {
		// The zi flag is forced on, so the looked-up character is always present in each returned
		// entry.
		fields |= FIELD_ZI;
		final List<String> colList = buildColumns(fields);
		final String colSelection = COLUMN_ZI + "=?";

		List<ZiEntry> ziList = new ArrayList<ZiEntry>(0);
		Cursor cursor = null;

		try {
			cursor = database.query(TABLE_NAME, colList.toArray(new String[0]),
					colSelection, new String[] { String.valueOf(zi) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The list is sized to the row count, since every row is read into one entry.
				ziList = new ArrayList<ZiEntry>(cursor.getCount());
				do {
					ziList.add(readEntry(colList, cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return ziList;
	}

	private static ZiEntry readEntry(List<String> colList, Cursor cursor) {
		ZiEntry entry = new ZiEntry();
		if (colList.contains(COLUMN_ID)) {
			// Each branch reads a column only if it was requested, because getColumnIndex needs
			// that column to be present in the cursor.
			entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		}
		if (colList.contains(COLUMN_ZI)) {
			entry.zi = cursor.getString(cursor.getColumnIndex(COLUMN_ZI));
			// A NULL value becomes "", and so do py and pinyin below, so callers never see null
			// for a requested text field.
			if (entry.zi == null) {
				entry.zi = "";
			}
		}
		if (colList.contains(COLUMN_PY)) {
			entry.py = cursor.getString(cursor.getColumnIndex(COLUMN_PY));
			if (entry.py == null) {
				entry.py = "";
			}
		}
		if (colList.contains(COLUMN_PINYIN)) {
			entry.pinyin = cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN));
			if (entry.pinyin == null) {
				entry.pinyin = "";
			}
		}
		if (colList.contains(COLUMN_CIZU)) {
			entry.cizu = cursor.getString(cursor.getColumnIndex(COLUMN_CIZU));
			if (!TextUtils.isEmpty(entry.cizu) && entry.cizu.length() > 2) {
				// The first and last characters are stripped, and values of 2 characters or fewer
				// become "". CikuDatabase then splits what remains on '#' into single words.
				entry.cizu = entry.cizu.substring(1, entry.cizu.length() - 1);
			} else {
				entry.cizu = "";
			}
		}
		return entry;
	}

	/**
	 * Unlike in CizuQuery, the list may hold at most five names, one per mapped flag, in flag
	 * order.
	 */
	private static List<String> buildColumns(long fields) {
		List<String> colList = new LinkedList<String>();
		if ((fields & FIELD_ID) != 0) {
			colList.add(COLUMN_ID);
		}
		if ((fields & FIELD_ZI) != 0) {
			colList.add(COLUMN_ZI);
		}
		if ((fields & FIELD_PY) != 0) {
			colList.add(COLUMN_PY);
		}
		if ((fields & FIELD_PINYIN) != 0) {
			colList.add(COLUMN_PINYIN);
		}
		if ((fields & FIELD_CIZU) != 0) {
			colList.add(COLUMN_CIZU);
		}
		return colList;
	}
}
