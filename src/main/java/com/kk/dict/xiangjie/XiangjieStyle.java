package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.listener.CssReader;

/**
 * Delegates to CssReader for the style CSS stored under the given id.
 */
public class XiangjieStyle {

  /**
   * Adds nothing of its own: the database and id reach CssReader.queryCss unchanged.
   */
  static String getCss(SQLiteDatabase db, int id) {
    return CssReader.queryCss(db, id);
  }
}
