/*
 * Reads rows of the "voice" table, keyed by pinyin, from a SQLiteDatabase the caller has already
 * opened. A bit-flag mask chooses the columns: columns() turns it into a list, the query runs with
 * that list, and readRecord fills only those fields. Query errors go to Analytics and are not
 * thrown, so callers get an empty VoiceRecord or false instead.
 */
package com.kk.dict.voice;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;

import java.util.LinkedList;
import java.util.List;

public class VoiceDao {

  private static final String TABLE = "voice";

  private static final String ID_COLUMN = "_id";
  private static final String PINYIN_COLUMN = "pinyin";
  private static final String DATA_COLUMN = "data";

  /**
   * Each flag is a single bit, and flags combine with |. FLAG_ALL sets every bit that columns()
   * tests.
   */
  public static final long FLAG_ID = 1;
  public static final long FLAG_PINYIN = 2;
  public static final long FLAG_DATA = 4;
  public static final long FLAG_ALL = 0xFFFF;

  /**
   * FLAG_ID is always ORed in. For example, flags FLAG_DATA (4) gives mask 5, so the columns are
   * _id and data. If nothing matches or the query fails, the record keeps id 0 and null fields. If
   * several rows match, only the first is read.
   */
  static VoiceRecord queryByPinyin(SQLiteDatabase db, String pinyin, long flags) {
    List<String> columns = columns(FLAG_ID | flags);
    String selection = PINYIN_COLUMN + "=?";
    VoiceRecord voiceRecord = new VoiceRecord();
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, columns.toArray(new String[0]), selection, new String[] {pinyin}, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();

        voiceRecord = readRecord(columns, cursor);
      }
    } catch (Exception e) {
      // The first frame of a new Throwable is this method, so the report is keyed by this file and
      // line.
      StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
      Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return voiceRecord;
  }

  static boolean existsPinyin(SQLiteDatabase db, String pinyin) {
    List<String> columns = columns(FLAG_ID | FLAG_PINYIN);
    String selection = PINYIN_COLUMN + "=?";
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, columns.toArray(new String[0]), selection, new String[] {pinyin}, null, null, null);
      // Any row count above zero counts as present. A failed query falls through to the final
      // false.
      if (cursor != null && cursor.getCount() > 0) {

        return true;
      }
      return false;
    } catch (Exception e) {
      StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
      Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  public static class VoiceRecord {
    public int id;
    public String pinyin;
    public byte[] data;
  }

  private static VoiceRecord readRecord(List<String> columns, Cursor cursor) {
    VoiceRecord voiceRecord = new VoiceRecord();
    // Fields whose columns were not requested stay at 0 or null.
    if (columns.contains(ID_COLUMN)) {
      voiceRecord.id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
    }
    if (columns.contains(PINYIN_COLUMN)) {
      voiceRecord.pinyin = cursor.getString(cursor.getColumnIndex(PINYIN_COLUMN));
    }
    if (columns.contains(DATA_COLUMN)) {
      voiceRecord.data = cursor.getBlob(cursor.getColumnIndex(DATA_COLUMN));
    }
    return voiceRecord;
  }

  private static List<String> columns(long flags) {
    List<String> columns = new LinkedList<String>();
    if ((flags & FLAG_ID) != 0) {
      columns.add(ID_COLUMN);
    }
    if ((flags & FLAG_PINYIN) != 0) {
      columns.add(PINYIN_COLUMN);
    }
    if ((flags & FLAG_DATA) != 0) {
      columns.add(DATA_COLUMN);
    }
    return columns;
  }
}
