/*
 * Holds one read-only handle to voice.db under the app data root and runs VoiceDao lookups through
 * it. Each query calls open() first, which opens the file once and caches the handle and its
 * stored schema version. If the file is missing or opening fails, each method returns a neutral
 * value (0, false or an empty record) and does not throw. close() drops the handle, and the next
 * call reopens it.
 */
package com.kk.dict.voice;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.DebugUtils;

import java.io.File;
import java.util.List;

public class VoiceDatabase {

  private static final String DB_FILE_NAME = "voice.db";

  private static VoiceDatabase instance;
  private SQLiteDatabase database;
  private boolean opened;
  private int version;

  /**
   * The first call also creates the dict directory under AppGlobals.dataRoot if it is missing.
   * Later calls return the same instance and share its handle.
   */
  public static VoiceDatabase getInstance() {
    if (instance == null) {
      instance = new VoiceDatabase();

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

  /**
   * Resets opened as well, so the next lookup goes through the full open path again.
   */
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

  public VoiceDao.VoiceRecord queryEntry(String pinyin, long flags) {

    if (!open()) {

      return new VoiceDao.VoiceRecord();
    }

    return VoiceDao.queryByPinyin(database, pinyin, flags);
  }

  public boolean containsPinyin(String pinyin) {
    if (!open()) {
      return false;
    }

    return VoiceDao.existsPinyin(database, pinyin);
  }

  /**
   * Checks every pinyin without stopping at the first miss and returns true only if all are
   * present. An empty list gives true, and a database that cannot be opened gives false.
   */
  public boolean containsAllPinyin(List<String> pinyins) {

    if (!open()) {
      return false;
    }
    boolean ret = true;
    for (String pinyin : pinyins) {
      boolean contains = VoiceDao.existsPinyin(database, pinyin);
      if (!contains) {
        ret = false;
      }
    }
    return ret;
  }

  public static final int VERSION = 2;
  public static final int REQUIRED_VERSION = 2;

  /**
   * A missing file only triggers the debug failure and returns false. Otherwise, a stored version
   * below 2, including 0 from a failed open, reports that an upgrade is needed.
   */
  public boolean needsUpgrade() {
    if (!exists()) {
      DebugUtils.failIfDebuggable("VoiceDatabase is not Exist");
    } else if (VoiceDatabase.getInstance().getVersion() < VoiceDatabase.REQUIRED_VERSION) {

      return true;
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

        // Read once here and kept until close(), so getVersion reports the version seen at open
        // time.
        version = database.getVersion();
      }catch ( Exception e){
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
        Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
        return false;
      }

      if (database == null) {
        return false;
      }

      opened = true;
    }

    return true;
  }
}
