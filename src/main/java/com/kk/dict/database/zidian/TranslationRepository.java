/*
 * Reads characters from the zidian SQLite file in the data root's dict directory. Every lookup
 * runs through query(), which opens the file on demand, selects _id plus the columns named by the
 * FLAG bits, orders rows by _id and turns each row into a TranslationItem, decoding the two
 * annotation blobs. Lookups by code point, by offset, by keyword, by reading and by shared reading
 * all build on it. The open handle and its version are shared state: prepareUpdate() must run
 * before the file is swapped, and the next call reopens it.
 */
package com.kk.dict.database.zidian;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.CssReader;
import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.listener.Decryptor;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton wrapper around the read-only zidian database (one row per character, keyed by its
 * code point, plus the style table); opened lazily and kept open until prepareUpdate().
 */
public class TranslationRepository {

	private static final String DB_FILE_NAME = "zidian_studys.db";
	private static final String TABLE_NAME = "zidian";

	/**
	 * Bits are picked per query, and buildColumns maps each set bit to one column. For example
	 * FLAG_ZI | FLAG_PINYIN (2 | 4 = 6) selects _id, zi and pinyin; fields of columns that were
	 * not selected keep their defaults of null or 0.
	 */
	public static final long FLAG_ID = 1;
	public static final long FLAG_ZI = 1 << 1;
	public static final long FLAG_PINYIN = 1 << 2;
	public static final long FLAG_BUSHOU = 1 << 4;
	public static final long FLAG_BIHUA = 1 << 5;
	public static final long FLAG_BUWAI = 1 << 6;
	public static final long FLAG_JIEGOU = 1 << 10;
	public static final long FLAG_ZHUJIE = 1 << 11;
	public static final long FLAG_WYS = 1 << 12;

	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_ZI = "zi";
	private static final String COLUMN_PINYIN = "pinyin";
	/**
	 * py is matched by prefix in search and exactly in getBySpelling, but it is never read into an
	 * item.
	 */
	private static final String COLUMN_PY = "py";
	private static final String COLUMN_BUSHOU = "bushou";
	private static final String COLUMN_BIHUA = "bihua";
	private static final String COLUMN_BUWAI = "buwai";
	private static final String COLUMN_JIEGOU = "jiegou";
	private static final String COLUMN_ZHUJIE = "zhujie";
	private static final String COLUMN_WYS = "wys";

	private static TranslationRepository instance;
	private SQLiteDatabase database;
	/**
	 * The file's user_version, read once at open and kept until the handle is closed.
	 */
	private int version;

	public static TranslationRepository getInstance() {
		if (instance == null) {
			instance = new TranslationRepository();
			// The directory is made only when the singleton is first created, not on later calls.
			File directory = new File(instance.getDirectory());
			if (!directory.exists()) {
				directory.mkdirs();
			}
		}
		return instance;
	}

	public String getDirectory() {
		return AppGlobals.dataRoot + "dict/";
	}

	public String getFileName() {
		return DB_FILE_NAME;
	}

	public boolean exists() {
		return new File(getDirectory() + getFileName()).exists();
	}

	/**
	 * Returns 0 when the file is missing or cannot be opened.
	 */
	public int getVersion() {
		if (!open()) {
			return 0;
		}
		return version;
	}

	/**
	 * Closes the handle before the file is replaced; the next query reopens it.
	 */
	public void prepareUpdate() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Never null: a character that is not in the database gives an item with id 0.
	 */
	public TranslationItem getItem(int id, long flags) {
		List<TranslationItem> items = query(COLUMN_ID + "=?", new String[] { String.valueOf(id) }, null, flags);
		return items.isEmpty() ? new TranslationItem() : items.get(0);
	}

	/**
	 * The item offset rows after id in code point order.
	 */
	public TranslationItem getItemWithOffset(int id, long flags, int offset) {
		// Rows are ordered by _id, and LIMIT "offset,1" skips offset rows. Offset 0 gives id
		// itself or, if it is absent, the next higher code point; offset 1 gives the row after
		// that one.
		List<TranslationItem> items = query(COLUMN_ID + ">=?", new String[] { String.valueOf(id) }, offset + ",1", flags);
		return items.isEmpty() ? new TranslationItem() : items.get(0);
	}

	/**
	 * Characters equal to the keyword or whose toneless reading starts with it.
	 */
	public List<TranslationItem> search(String keyword, int fontSize, long flags) {
		// LIKE with a trailing % is a prefix match, so the keyword "ha" also returns rows whose py
		// is "hai" or "hao"; a % or _ inside the keyword acts as a wildcard.
		return query(COLUMN_ZI + "=? OR " + COLUMN_PY + " LIKE ?", new String[] { keyword, keyword + "%" }, null, flags);
	}

	/**
	 * One item for each character of the expression that the database holds.
	 */
	public List<TranslationItem> getTranslations(String expression, int fontSize, long flags) {
		List<TranslationItem> items = new ArrayList<TranslationItem>();
		// Stepping by code points keeps a character outside the Basic Multilingual Plane as one id
		// instead of two surrogate halves. Each character costs one query, and an empty expression
		// gives an empty list.
		for (int i = 0; i < expression.length(); i = expression.offsetByCodePoints(i, 1)) {
			TranslationItem item = getItem(expression.codePointAt(i), flags);
			if (item.id != 0) {
				items.add(item);
			}
		}
		return items;
	}

	public List<TranslationItem> getBySpelling(String spelling, long flags) {
		return query(COLUMN_PY + "=?", new String[] { spelling }, null, flags);
	}

	/**
	 * Keeps the entries whose label is a character of the database and sets their value to its
	 * readings.
	 */
	public List<Entity.DictItemInfo> getByList(List<Entity.DictItemInfo> entities, long flags) {
		List<Entity.DictItemInfo> items = new ArrayList<Entity.DictItemInfo>();
		for (Entity.DictItemInfo entity : entities) {
			if (entity.label == null || entity.label.length() == 0) {
				continue;
			}
			// Only the label's first code point is looked up, so "好人" is matched as 好 (22909).
			// FLAG_PINYIN is forced so that pinyins is filled, and the matched entries are changed
			// in place.
			TranslationItem item = getItem(entity.label.codePointAt(0), flags | FLAG_PINYIN);
			if (item.id != 0) {
				entity.value = item.pinyins;
				items.add(entity);
			}
		}
		return items;
	}

	/**
	 * The database is opened read-only, so there is nothing to save into.
	 */
	public void saveAll(List<Entity.DictItemInfo> entities) {
	}

	/**
	 * For each reading of the item, the characters that share it.
	 */
	public LinkedHashMap<String, List<TranslationItem>> getGrouped(TranslationItem item, int fontSize, long flags) {
		LinkedHashMap<String, List<TranslationItem>> groups = new LinkedHashMap<String, List<TranslationItem>>();
		// pinyins is only set when the item was fetched with FLAG_PINYIN; otherwise the map stays
		// empty.
		if (item.pinyins != null && item.pinyins.length() > 0) {
			for (String pinyin : item.pinyins.split("#")) {
				// Wrapping the stored list in # makes each pattern match whole readings:
				// "#hǎo#hào#" matches "%#hào#%", while "#zhǎo#" cannot match "%#hǎo#%" because
				// there the h does not follow a #.
				groups.put(pinyin, query("'#'||" + COLUMN_PINYIN + "||'#' LIKE ?", new String[] { "%#" + pinyin + "#%" },
						null, flags));
			}
		}
		return groups;
	}

	public String getStyleCss(int fontSize) {
		if (!open()) {
			return "";
		}
		return CssReader.queryCss(database, fontSize);
	}

	private List<TranslationItem> query(String selection, String[] args, String limit, long flags) {
		List<TranslationItem> items = new ArrayList<TranslationItem>();
		if (!open()) {
			return items;
		}
		// FLAG_ID is forced because readItem always reads _id.
		List<String> columns = buildColumns(flags | FLAG_ID);
		Cursor cursor = null;
		try {
			cursor = database.query(TABLE_NAME, columns.toArray(new String[0]), selection, args, null, null,
					COLUMN_ID + " ASC", limit);
			while (cursor != null && cursor.moveToNext()) {
				items.add(readItem(columns, cursor));
			}
		} catch (Exception e) {
			// Frame 0 of a fresh Throwable is this method's own location, and that location is
			// what gets reported.
			StackTraceElement ste = new Throwable().getStackTrace()[0];
			Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}

	private static TranslationItem readItem(List<String> columns, Cursor cursor) {
		TranslationItem item = new TranslationItem();
		item.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
		if (columns.contains(COLUMN_ZI)) {
			item.word = text(cursor, COLUMN_ZI);
		}
		if (columns.contains(COLUMN_PINYIN)) {
			item.pinyins = text(cursor, COLUMN_PINYIN);
		}
		if (columns.contains(COLUMN_BUSHOU)) {
			item.bushou = text(cursor, COLUMN_BUSHOU);
		}
		if (columns.contains(COLUMN_BIHUA)) {
			item.bihuaCount = cursor.getInt(cursor.getColumnIndex(COLUMN_BIHUA));
		}
		if (columns.contains(COLUMN_BUWAI)) {
			item.buwaiCount = cursor.getInt(cursor.getColumnIndex(COLUMN_BUWAI));
		}
		if (columns.contains(COLUMN_JIEGOU)) {
			item.jiegou = cursor.getInt(cursor.getColumnIndex(COLUMN_JIEGOU));
		}
		if (columns.contains(COLUMN_ZHUJIE)) {
			item.zhujieFile = decrypt(cursor.getBlob(cursor.getColumnIndex(COLUMN_ZHUJIE)));
		}
		if (columns.contains(COLUMN_WYS)) {
			item.wysFile = decrypt(cursor.getBlob(cursor.getColumnIndex(COLUMN_WYS)));
		}
		return item;
	}

	private static String text(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}

	/**
	 * Like the ciku annotations: only whole 16-byte blocks are decrypted, and NULL or a shorter
	 * blob gives "".
	 */
	private static String decrypt(byte[] buffer) {
		// Rounds down to whole blocks: a 40-byte blob with a BLOCK_SIZE of 16 gives 32, so the
		// last 8 bytes are dropped.
		int length = buffer == null ? 0 : (buffer.length / Decryptor.BLOCK_SIZE) * Decryptor.BLOCK_SIZE;
		return length >= Decryptor.BLOCK_SIZE ? Decryptor.decrypt(buffer, length) : "";
	}

	private static List<String> buildColumns(long flags) {
		List<String> columns = new LinkedList<String>();
		columns.add(COLUMN_ID);
		if ((flags & FLAG_ZI) != 0) {
			columns.add(COLUMN_ZI);
		}
		if ((flags & FLAG_PINYIN) != 0) {
			columns.add(COLUMN_PINYIN);
		}
		if ((flags & FLAG_BUSHOU) != 0) {
			columns.add(COLUMN_BUSHOU);
		}
		if ((flags & FLAG_BIHUA) != 0) {
			columns.add(COLUMN_BIHUA);
		}
		if ((flags & FLAG_BUWAI) != 0) {
			columns.add(COLUMN_BUWAI);
		}
		if ((flags & FLAG_JIEGOU) != 0) {
			columns.add(COLUMN_JIEGOU);
		}
		if ((flags & FLAG_ZHUJIE) != 0) {
			columns.add(COLUMN_ZHUJIE);
		}
		if ((flags & FLAG_WYS) != 0) {
			columns.add(COLUMN_WYS);
		}
		return columns;
	}

	private boolean open() {
		if (database == null) {
			String pathName = getDirectory() + getFileName();
			// A missing file returns false without a report, so callers see empty results rather
			// than an error.
			if (!new File(pathName).exists()) {
				return false;
			}
			try {
				database = SQLiteDatabase.openDatabase(pathName, null, SQLiteDatabase.OPEN_READONLY,
						new DbErrorHandler());
				version = database.getVersion();
			} catch (Exception e) {
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
				// Clearing the handle lets the next call try to open the file again.
				database = null;
				return false;
			}
		}
		return true;
	}
}
