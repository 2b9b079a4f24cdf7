/*
 * Looks up rows of the "xiangjie" table by numeric id or by zi text, on a SQLiteDatabase supplied
 * by the caller. A bit-flag mask chooses the columns, and columns() turns it into the list used by
 * the query. readRecord reads back only those columns and turns the zhujie blob into text through
 * Decryptor. Failures go to Analytics, and an empty XiangjieRecord is returned instead.
 */
package com.kk.dict.xiangjie;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.Decryptor;

import java.util.LinkedList;
import java.util.List;

public class XiangjieDao {

  private static final String TABLE = "xiangjie";

  private static final String ID_COLUMN = "_id";
  private static final String ZI_COLUMN = "zi";
  private static final String ZHUJIE_COLUMN = "zhujie";

  public static final long FLAG_ID = 1;
  public static final long FLAG_ZI = 2;
  public static final long FLAG_ZHUJIE = 4;
  public static final long FLAG_ALL = 0xFFFF;

  /**
   * The id is written straight into the selection, so id 42 gives "_id=42" and no selection
   * arguments are passed. FLAG_ID is always added to the mask.
   */
  static XiangjieRecord queryById(SQLiteDatabase db, int id, long flags) {
    List<String> columns = columns(FLAG_ID | flags);
    String selection = ID_COLUMN + "=" + id;
    XiangjieRecord xiangjieRecord = new XiangjieRecord();
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, columns.toArray(new String[0]), selection,
          null, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();

        xiangjieRecord = readRecord(columns, cursor);
      }
    } catch (Exception e) {
      StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
      Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return xiangjieRecord;
  }

  /**
   * Here FLAG_ZI, not FLAG_ID, is forced into the mask, so the id is read only when the caller's
   * flags include it. With no match, the record keeps id 0 and null text fields.
   */
  static XiangjieRecord queryByZi(SQLiteDatabase db, String zi, long flags)  {
    List<String> columns = columns(FLAG_ZI | flags);
    String selection = ZI_COLUMN + "=?";
    XiangjieRecord xiangjieRecord = new XiangjieRecord();
    Cursor cursor = null;
    try {
      cursor = db.query(TABLE, columns.toArray(new String[0]), selection,
          new String[] {zi}, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();

        xiangjieRecord = readRecord(columns, cursor);
      }
    } catch (Exception e) {
      StackTraceElement traceElement = ((new Throwable()).getStackTrace())[0];
      Analytics.reportError(traceElement.getFileName()+":"+traceElement.getLineNumber(),e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return xiangjieRecord;
  }

  public static class XiangjieRecord {
    public int id;
    public String zi;
    public String zhujie;
  }

  private static XiangjieRecord readRecord(List<String> columns, Cursor cursor)  {
    XiangjieRecord xiangjieRecord = new XiangjieRecord();
    if (columns.contains(ID_COLUMN)) {
      xiangjieRecord.id = cursor.getInt(cursor.getColumnIndex(ID_COLUMN));
    }
    if (columns.contains(ZI_COLUMN)) {
      xiangjieRecord.zi = cursor.getString(cursor.getColumnIndex(ZI_COLUMN));
      // A NULL zi cell becomes "", so a requested zi is never null.
      if (xiangjieRecord.zi == null) {
        xiangjieRecord.zi = "";
      }
    }
    if (columns.contains(ZHUJIE_COLUMN)) {
      // A NULL or zero-length blob becomes "" without calling Decryptor. Otherwise the blob and
      // its length minus one go to Decryptor.decrypt, and a null result also becomes "".
      byte[] data = cursor.getBlob(cursor.getColumnIndex(ZHUJIE_COLUMN));
      if (data == null || data.length == 0) {
        xiangjieRecord.zhujie = "";
      }else {
        xiangjieRecord.zhujie = Decryptor.decrypt(data, data.length - 1);
        if (xiangjieRecord.zhujie == null) {
          xiangjieRecord.zhujie = "";
        }
      }
    }
    return xiangjieRecord;
  }

  /**
   * Columns are added in a fixed order. For example, FLAG_ALL (0xFFFF) has bits 1, 2 and 4 set and
   * gives _id, zi, zhujie.
   */
  private static List<String> columns(long flags) {
    List<String> columns = new LinkedList<String>();
    if ((flags & FLAG_ID) != 0) {
      columns.add(ID_COLUMN);
    }
    if ((flags & FLAG_ZI) != 0) {
      columns.add(ZI_COLUMN);
    }
    if ((flags & FLAG_ZHUJIE) != 0) {
      columns.add(ZHUJIE_COLUMN);
    }
    return columns;
  }
}
