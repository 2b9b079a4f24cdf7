/*
 * Lazily opens a read-only SQLite dictionary file in the dict/ directory under AppGlobals.dataRoot
 * and hands lookups to ZiQuery, CizuQuery and StyleQuery. Every query first calls ensureOpen,
 * which opens the file once and caches the handle and its schema version. If the file is missing
 * or will not open, queries return empty lists, blank entries or empty strings instead of
 * throwing. close drops the handle, so the next query reopens the file.
 */
package com.kk.dict.store.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.DebugUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CikuDatabase {
	public static final int REQUIRED_VERSION = 4;
	public static final int OPEN_FLAGS = 2;
	private static final String DB_NAME = "ciku_studys.db";

	private static CikuDatabase instance;

	private SQLiteDatabase database;
	/**
	 * Schema version read when the file was opened. It only means something while opened is true.
	 */
	private int version;
	private boolean opened;

	private CikuDatabase() {
	}

	/**
	 * The first call also creates the dict/ directory under AppGlobals.dataRoot. This method is
	 * not synchronized.
	 */
	public static CikuDatabase getInstance() {
		if (instance == null) {
			instance = new CikuDatabase();

			//创建文件夹
			String dirPath = AppGlobals.dataRoot + "dict/";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		return instance;
	}

	public String getDbDir() {
		return AppGlobals.dataRoot + "dict/";
	}

	public String getDbName() {
		return DB_NAME;
	}

	public boolean exists() {
		String dbPath = getDbDir() + DB_NAME;
		File dbFile = new File(dbPath);
		return dbFile.exists();
	}

	public void close() {
		if (database != null) {
			database.close();
			database = null;
		}
		opened = false;
	}

	public int getVersion() {
		int dbVersion = 0;
		// Returns 0 when the file is missing or cannot be opened. needsUpgrade therefore treats
		// that case as older than REQUIRED_VERSION.
		if (ensureOpen()) {
			dbVersion = version;
		}
		return dbVersion;
	}

	public List<ZiQuery.ZiEntry> queryZiEntries(String selection, long fields) {
		List<ZiQuery.ZiEntry> list = new ArrayList<ZiQuery.ZiEntry>(0);
		if (ensureOpen()) {
			list = ZiQuery.queryByZi(database, selection, fields);
		}
		return list;
	}

	public List<String> searchWords(String key) {
		List<String> words = new ArrayList<String>();
		if (ensureOpen() && !TextUtils.isEmpty(key)) {
			String zi = key;
			// Only the first character is looked up. Every '#'-separated word stored under it is
			// returned, with no filtering by the rest of the key: for "ab", all words listed under
			// "a".
			if (zi.length() > 1) {
				zi = key.substring(0, 1);
			}

			List<ZiQuery.ZiEntry> entries = ZiQuery.queryByZi(database, zi, ZiQuery.FIELD_ZI | ZiQuery.FIELD_CIZU);
			for (ZiQuery.ZiEntry entry : entries) {
				words.addAll(Arrays.asList(entry.cizu.split("#")));
			}
		}
		return words;
	}

	public List<String> searchWordsContaining(String key) {
		List<String> words = new ArrayList<String>(0);
		if (!ensureOpen()) {
			return words;
		}

		if (TextUtils.isEmpty(key)) {
			return words;
		}

		words = new ArrayList<String>();

		// Rows for the first character are fetched, and only words containing the whole key are
		// kept. For "ab", a word under "a" such as "xab" matches but "ax" does not.
		String zi = key.substring(0, 1);
		List<ZiQuery.ZiEntry> entries = ZiQuery.queryByZi(database, zi, ZiQuery.FIELD_ZI | ZiQuery.FIELD_CIZU);
		for (ZiQuery.ZiEntry entry : entries) {
			for (String cizu : entry.cizu.split("#")) {
				if (cizu.contains(key)) {
					words.add(cizu);
				}
			}
		}

		return words;
	}

	public List<String> searchWordsLimited(String key, int count) {
		List<String> words = new ArrayList<String>(0);
		if (!ensureOpen()) {
			return words;
		}

		if (TextUtils.isEmpty(key)) {
			return words;
		}

		words = new ArrayList<String>();

		String zi = key.substring(0, 1);
		List<ZiQuery.ZiEntry> entries = ZiQuery.queryByZi(database, zi, ZiQuery.FIELD_ZI | ZiQuery.FIELD_CIZU);
		int cnt = 0;
		for (ZiQuery.ZiEntry entry : entries) {
			for (String cizu : entry.cizu.split("#")) {
				if (cizu.contains(key)) {
					cnt++;
					words.add(cizu);
					// Returns as soon as count matches are collected. A count of 0 or less still
					// returns one word, because cnt is already 1 when it is first compared.
					if (cnt >= count) {
						return words;
					}
				}
			}
		}

		return words;
	}

	public CizuQuery.CizuEntry getCizuById(int id, long fields) {
		// Starts from a blank entry, so a closed or missing database never yields null from this
		// method.
		CizuQuery.CizuEntry cizu = new CizuQuery.CizuEntry();
		if (ensureOpen()) {
			cizu = CizuQuery.queryById(database, id, fields);
		}
		return cizu;
	}

	public CizuQuery.CizuEntry getCizuByCi(String ci, long fields) {
		CizuQuery.CizuEntry cizu = new CizuQuery.CizuEntry();
		if (ensureOpen()) {
			cizu = CizuQuery.queryByCi(database, ci, fields);
		}
		return cizu;
	}

	public String getStyleCss(int fontSize) {
		String css = "";
		if (ensureOpen()) {
			css = StyleQuery.queryCss(database, fontSize);
		}
		return css;
	}

	private boolean ensureOpen() {
		boolean isOK = true;

		if (!opened) {
			String dbPath = getDbDir() + DB_NAME;
			File dbFile = new File(dbPath);
			if (!dbFile.exists()) {
				return false;
			}
			try {
				// The openDatabase overload that takes an error handler exists from API 11. Newer
				// systems attach DbErrorHandler so that corruption gets reported.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
				} else {
					database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY,
							new DbErrorHandler());
				}
				version = database.getVersion();
			} catch (Exception e) {
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
				// opened stays false here, so the next query tries to open the file again.
				isOK = false;
				return isOK;
			}
			opened = true;
		}

		return isOK;
	}

	public boolean needsUpgrade() {
		boolean upgrade = false;
		if (!exists()) {
			DebugUtils.failIfDebuggable("CikuDatabase is not Exist");
		} else {
			// This goes through the singleton's getVersion, which opens the file if needed and
			// returns 0 when that fails.
			upgrade = CikuDatabase.getInstance().getVersion() < CikuDatabase.REQUIRED_VERSION;
		}
		return upgrade;
	}
}
