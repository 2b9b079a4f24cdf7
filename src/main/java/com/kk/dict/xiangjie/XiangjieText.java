package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.listener.CssReader;

/**
 * Delegates to CssReader for the text stored under the given id.
 */
public class XiangjieText {

  static String getText(SQLiteDatabase db, int id) {
    return CssReader.queryCss(db, id);
  }
}
