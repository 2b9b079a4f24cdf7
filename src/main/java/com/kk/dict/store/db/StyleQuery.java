/*
 * Sends CSS lookups for a font size, with the open database, straight to CssReader.
 */
package com.kk.dict.store.db;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.listener.CssReader;

public class StyleQuery {
	static String queryCss(SQLiteDatabase database, int fontSize) {
		return CssReader.queryCss(database, fontSize);
	}
}
