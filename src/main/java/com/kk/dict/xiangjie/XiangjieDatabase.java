/*
 * Keeps one lazily opened, read-only handle to xiangjie_studys.db in the dict directory. Id, zi
 * and style-CSS lookups go through it to XiangjieDao and XiangjieStyle. open() runs before every
 * lookup, opens the file once, caches the handle and its stored version, and marks it opened. A
 * missing file or failed open makes each method return 0, "" or an empty record. close() clears
 * the handle so the next lookup reopens it.
 */
package com.kk.dict.xiangjie;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.DebugUtils;

import java.io.File;

public class XiangjieDatabase {

  private static final String DB_FILE_NAME = "xiangjie_studys.db";

  private static XiangjieDatabase instance;
  private SQLiteDatabase database;
  private boolean opened;
  private int version;

  /**
   * Created on the first call, which also makes the dict directory if needed. Later calls get the
   * same object and share its handle.
   */
  public static XiangjieDatabase getInstance() {
    if (instance == null) {
      instance = new XiangjieDatabase();
      String directoryName = AppGlobals.dataRoot + "dict/";
      File directory = new File(directoryName);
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
    String pathName = getDirectory() + getFileName();
    File file = new File(pathName);
      if (!file.exists()) {
        return false;
      }
    return true;
  }

  public void close() {
    if (database != null) {
      database.close();
      database = null;
    }
    opened = false;
  }

  public int getVersion() {
    if (!open()) {
      return 0;
    }

    return version;
  }

  /**
   * fontSize is passed on as the lookup key for XiangjieStyle.getCss. "" comes back when the
   * database cannot be opened.
   */
  public String getStyleCss(int fontSize) {
    if (!open()) {
      return "";
    }

    return XiangjieStyle.getCss(database, fontSize);
  }

  public XiangjieDao.XiangjieRecord queryById(int id, long flags) {
    if (!open()) {
      return new XiangjieDao.XiangjieRecord();
    }

    return XiangjieDao.queryById(database, id, flags);
  }

  public XiangjieDao.XiangjieRecord queryByZi(String zi, long flags) {
    if (!open()) {
      return new XiangjieDao.XiangjieRecord();
    }

    return XiangjieDao.queryByZi(database, zi, flags);
  }

  /**
   * VERSION is 1 while REQUIRED_VERSION is 3; needsUpgrade compares against REQUIRED_VERSION only.
   */
  public static final int VERSION = 1;
  public static final int REQUIRED_VERSION = 3;

  /**
   * If the file is absent, this only raises the debug failure and returns false. Otherwise, a
   * stored version below 3, including 0 from a failed open, reports that an upgrade is needed.
   */
  public boolean needsUpgrade() {
    if (!exists()) {
      DebugUtils.failIfDebuggable("XiangjieDatabase is not Exist");
    } else {
      int version = XiangjieDatabase.getInstance().getVersion();
      if (version < XiangjieDatabase.REQUIRED_VERSION) {
        return true;
      }
    }
    return false;
  }

  private boolean open() {
    if (!opened) {
      String pathName = getDirectory() + getFileName();
      File file = new File(pathName);
      if (!file.exists()) {
        return false;
      }

      try {
        // The overload taking an error handler exists only from API 11 on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
          database = SQLiteDatabase.openDatabase(pathName, null,
            SQLiteDatabase.OPEN_READONLY);
        } else {
          database = SQLiteDatabase.openDatabase(pathName, null,
            SQLiteDatabase.OPEN_READONLY, new DbErrorHandler());
        }

        // Cached until close(), so getVersion reflects the file as it was when first opened.
        version = database.getVersion();
      }catch ( Exception e){
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
        Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
        return false;
      }

      opened = true;
    }

    return true;
  }
}
