/*
 * Reads one row of the cizu table, looked up either by id or by exact word, and returns only the
 * columns asked for in a FIELD_ bitmask. buildColumns turns the flags into a column list, the
 * query fetches those columns, and readEntry copies the first row into a CizuEntry. readEntry
 * checks the same list, so fields that were not requested keep their defaults. Errors go to
 * Analytics and leave the blank entry in place. List-like text columns lose one wrapping character
 * at each end, and the zhujie blob is decrypted through Decryptor.
 */
package com.kk.dict.store.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.Decryptor;

import java.util.LinkedList;
import java.util.List;

public class CizuQuery {
	private static final String TABLE_NAME = "cizu";

	public static final int MODE_ID = 1;
	public static final int MODE_CI = 2;
	public static final int MODE_TYPE = 3;

	public static final long FIELD_ID = 1 << 0;
	public static final long FIELD_CI = 1 << 1;
	public static final long FIELD_TYPE = 1 << 2;
	public static final long FIELD_CIPIN = 1 << 3;
	public static final long FIELD_PY = 1 << 4;
	public static final long FIELD_PINYIN = 1 << 5;
	public static final long FIELD_TONGYICI = 1 << 6;
	public static final long FIELD_FANYICI = 1 << 7;
	public static final long FIELD_ZHUJIE = 1 << 8;
	/**
	 * ~0 is the int -1, which widens to a long with all 64 bits set, so every flag test in
	 * buildColumns passes.
	 */
	public static final long FIELD_ALL = ~0;

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_CI = "ci";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_CIPIN = "cipin";
	private static final String COLUMN_PY = "py";
	private static final String COLUMN_PINYIN = "pinyin";
	private static final String COLUMN_TONGYICI = "tongyici";
	private static final String COLUMN_FANYICI = "fanyici";
	private static final String COLUMN_ZHUJIE = "zhujie";

	public static class CizuEntry {
		public int id;
		public String ci;
		public int type;
		public int cipin;
		public String py;
		public String pinyin;
		public String tongyici;
		public String fanyici;
		public String zhujie;
	}

	static CizuEntry queryById(SQLiteDatabase database, int id, long fields) {
		// The id flag is forced on, so the key column is always read back even if the caller left
		// it out of fields.
		fields |= FIELD_ID;
		final List<String> colList = buildColumns(fields);
		final String colSelection = COLUMN_ID + "=" + id;

		CizuEntry cizu = new CizuEntry();
		Cursor cursor = null;

		try {
			cursor = database.query(TABLE_NAME, colList.toArray(new String[0]),
					colSelection, null, null, null, null);
			// When several rows match, only the first is read. When none match, the blank entry
			// created above is returned.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				cizu = readEntry(colList, cursor);
			}
		} catch (Exception e) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cizu;
	}

	static CizuEntry queryByCi(SQLiteDatabase database, String ci, long fields) {
		fields |= FIELD_CI;
		final List<String> colList = buildColumns(fields);
		final String colSelection = COLUMN_CI + "=?";

		CizuEntry cizu = new CizuEntry();
		Cursor cursor = null;

		try {
			cursor = database.query(TABLE_NAME, colList.toArray(new String[0]),
					colSelection, new String[] { String.valueOf(ci) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				cizu = readEntry(colList, cursor);
			}
		} catch (Exception e) {
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cizu;
	}

	/**
	 * Column names are looked up by the same constants buildColumns used, so getColumnIndex finds
	 * every listed column in the cursor.
	 */
	private static CizuEntry readEntry(List<String> colList, Cursor cursor) {
		CizuEntry entry = new CizuEntry();
		if (colList.contains(COLUMN_ID)) {
			entry.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		}
		if (colList.contains(COLUMN_CI)) {
			entry.ci = cursor.getString(cursor.getColumnIndex(COLUMN_CI));
			// A NULL column becomes "", so callers can use ci without a null check.
			if (entry.ci == null) {
				entry.ci = "";
			}
		}
		if (colList.contains(COLUMN_TYPE)) {
			entry.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
		}
		if (colList.contains(COLUMN_CIPIN)) {
			entry.cipin = cursor.getInt(cursor.getColumnIndex(COLUMN_CIPIN));
		}
		if (colList.contains(COLUMN_PY)) {
			entry.py = cursor.getString(cursor.getColumnIndex(COLUMN_PY));
			// Values of length 2 or less become empty. Longer ones lose their first and last
			// characters, so a 5-character value keeps its middle 3. The same rule applies to the
			// three columns below.
			if (!TextUtils.isEmpty(entry.py) && entry.py.length() > 2) {
				entry.py = entry.py.substring(1, entry.py.length() - 1);
			} else {
				entry.py = "";
			}
		}
		if (colList.contains(COLUMN_PINYIN)) {
			entry.pinyin = cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN));
			if (!TextUtils.isEmpty(entry.pinyin) && entry.pinyin.length() > 2) {
				entry.pinyin = entry.pinyin.substring(1, entry.pinyin.length() - 1);
			} else {
				entry.pinyin = "";
			}
		}
		if (colList.contains(COLUMN_TONGYICI)) {
			entry.tongyici = cursor.getString(cursor.getColumnIndex(COLUMN_TONGYICI));
			if (!TextUtils.isEmpty(entry.tongyici) && entry.tongyici.length() > 2) {
				entry.tongyici = entry.tongyici.substring(1, entry.tongyici.length() - 1);
			} else {
				entry.tongyici = "";
			}
		}
		if (colList.contains(COLUMN_FANYICI)) {
			entry.fanyici = cursor.getString(cursor.getColumnIndex(COLUMN_FANYICI));
			if (!TextUtils.isEmpty(entry.fanyici) && entry.fanyici.length() > 2) {
				entry.fanyici = entry.fanyici.substring(1, entry.fanyici.length() - 1);
			} else {
				entry.fanyici = "";
			}
		}
		if (colList.contains(COLUMN_ZHUJIE)) {
			byte[] buffer = cursor.getBlob(cursor.getColumnIndex(COLUMN_ZHUJIE));
			if (buffer != null) {
				// Rounds the blob length down to whole cipher blocks. A 37-byte blob gives 32, and
				// a blob under 16 bytes is not decrypted at all.
				int length = (buffer.length / Decryptor.BLOCK_SIZE) * Decryptor.BLOCK_SIZE;
				if (length >= Decryptor.BLOCK_SIZE) {
					entry.zhujie = Decryptor.decrypt(buffer, length);
				}
			}
			// Covers a NULL blob and a blob too short to decrypt, so zhujie is never null once
			// requested.
			if (entry.zhujie == null) {
				entry.zhujie = "";
			}
		}
		return entry;
	}

	/**
	 * Columns are listed in flag order. Each flag is tested once, so no column appears twice.
	 */
	private static List<String> buildColumns(long fields) {
		List<String> colList = new LinkedList<String>();

		if ((fields & FIELD_ID) != 0) {
			colList.add(COLUMN_ID);
		}
		if ((fields & FIELD_CI) != 0) {
			colList.add(COLUMN_CI);
		}
		if ((fields & FIELD_TYPE) != 0) {
			colList.add(COLUMN_TYPE);
		}
		if ((fields & FIELD_CIPIN) != 0) {
			colList.add(COLUMN_CIPIN);
		}
		if ((fields & FIELD_PY) != 0) {
			colList.add(COLUMN_PY);
		}
		if ((fields & FIELD_PINYIN) != 0) {
			colList.add(COLUMN_PINYIN);
		}
		if ((fields & FIELD_TONGYICI) != 0) {
			colList.add(COLUMN_TONGYICI);
		}
		if ((fields & FIELD_FANYICI) != 0) {
			colList.add(COLUMN_FANYICI);
		}
		if ((fields & FIELD_ZHUJIE) != 0) {
			colList.add(COLUMN_ZHUJIE);
		}

		return colList;
	}

}
