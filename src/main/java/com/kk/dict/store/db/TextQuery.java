package com.kk.dict.store.db;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.listener.CssReader;

public class TextQuery {
	/**
	 * The int is passed through unchanged to CssReader.queryCss.
	 */
	static String queryText(SQLiteDatabase database, int text) {
		return CssReader.queryCss(database, text);
	}
}
