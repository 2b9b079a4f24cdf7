package com.kk.dict.listener.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.utils.AppGlobals;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton wrapper around the read-only movie package database in the shared dict directory;
 * opened lazily on first query and kept open until close().
 */
public class MovieCache {
  /**
   * The same file the type 5 package installs as movie.db in the dict directory.
   */
  private static final String DB_FILE_NAME = "movie.db";
  private static final String TABLE = "movie";
  private static final String ID_COLUMN = "_id";
  private static final String DATA_COLUMN = "data";

  /**
   * FLAG_ID is accepted, but the id is always read.
   */
  public static final long FLAG_ID = 1;
  public static final long FLAG_DATA = 2;

  private static MovieCache instance;
  private SQLiteDatabase database;

  public static MovieCache getInstance() {
    if (instance == null) {
      instance = new MovieCache();
    }
    return instance;
  }

  public String getDirectory() {
    return AppGlobals.dataRoot + "dict/";
  }

  public String getFileName() {
    return DB_FILE_NAME;
  }

  /**
   * The next query reopens the file, so this is called before the package is replaced.
   */
  public void close() {
    if (database != null) {
      database.close();
      database = null;
    }
  }

  /**
   * Never null: a missing movie or package gives an empty record with id 0.
   */
  public MovieData getMovie(int id, long flags) {
    MovieData movie = getById(id, flags);
    return movie == null ? new MovieData() : movie;
  }

  /**
   * Null when the package is missing or holds no movie for the id.
   */
  public MovieData getById(int id, long flags) {
    if (!open()) {
      return null;
    }
    List<String> columns = new LinkedList<String>();
    columns.add(ID_COLUMN);
    if ((flags & FLAG_DATA) != 0) {
      columns.add(DATA_COLUMN);
    }
    MovieData movie = null;
    Cursor cursor = null;
    try {
      // The positional reads below rely on the id being column 0 and data column 1.
      cursor = database.query(TABLE, columns.toArray(new String[0]), ID_COLUMN + "=?", new String[] { String.valueOf(id) }, null, null, null);
      // Only the first row is used.
      if (cursor != null && cursor.moveToFirst()) {
        movie = new MovieData();
        movie.id = cursor.getInt(0);
        if (columns.contains(DATA_COLUMN)) {
          // Without FLAG_DATA, data keeps MovieData's default.
          movie.data = cursor.getBlob(1);
        }
      }
    } catch (Exception e) {
      StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
      // getMessage can be null, which is logged as "null". A failed query returns null, like a
      // missing movie.
      Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return movie;
  }

  private boolean open() {
    if (database == null) {
      String pathName = getDirectory() + getFileName();
      if (!new File(pathName).exists()) {
        return false;
      }
      try {
        // A failed open leaves database null, so the next query tries again.
        database = SQLiteDatabase.openDatabase(pathName, null, SQLiteDatabase.OPEN_READONLY, new DbErrorHandler());
      } catch (Exception e) {
        StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
        Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
        return false;
      }
    }
    return true;
  }
}
