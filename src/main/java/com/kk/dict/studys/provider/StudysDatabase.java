/*
 * Creates, upgrades and seeds the app's SQLite database and passes plain query, insert, delete and
 * update calls through to it. createTables runs on both create and upgrade. Each seeded table is
 * filled only while it is empty, so rerunning createTables adds no duplicate default rows. A fresh
 * download table gets one row for the voice package and one for the movie package, both not
 * installed and with nothing downloaded.
 */
package com.kk.dict.studys.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kk.dict.utils.Constants;

/**
 * The app's own writable database behind DictProvider: setting, hostory, favorite, my_book and
 * download, each table named as its URI path.
 */
public class StudysDatabase extends SQLiteOpenHelper {

    /**
     * The download table holds one record per package, keyed by the name that
     * ScreenUtils.getDownloadName gives the package type.
     */
    public static final String DOWNLOAD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS \"" + DownloadTable.TABLE_NAME
            + "\"( _id INTEGER PRIMARY KEY AUTOINCREMENT, " + DownloadTable.COLUMN_NAME + " TEXT UNIQUE, "
            + DownloadTable.COLUMN_URL + " TEXT, " + DownloadTable.COLUMN_MD5 + " TEXT, "
            + DownloadTable.COLUMN_TOTAL_SIZE + " INTEGER, " + DownloadTable.COLUMN_PARTIAL_SIZE + " INTEGER, "
            + DownloadTable.COLUMN_VERSION + " INTEGER, " + DownloadTable.COLUMN_LOCAL_VERSION + " INTEGER, "
            + DownloadTable.COLUMN_INSTALLED + " INTEGER)";

    /**
     * Packages are served from the app's update host; each row carries its archive's md5 and size.
     */
    private static final String PACKAGE_URL = "http://updates.example/client/";

    public StudysDatabase(Context context, String name, int version) {
        // A null cursor factory gives the default cursors.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Version 1 rows lack choose_press_option; the tables added since then are created with their
     * default rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases older than version 2 get the column; newer ones already have it.
        if (oldVersion < 2) {
            db.execSQL(SettingStore.addChoosePressOptionSql);
        }
        // Tables added after the user's version are created here; the download table's IF NOT
        // EXISTS leaves an existing one untouched.
        createTables(db);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // The first get of a database opens the file and may run onCreate or onUpgrade before the
        // query.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL(SettingStore.createTableSql);
        if (DatabaseUtils.queryNumEntries(db, SettingStore.tableName) == 0) {
            db.execSQL(SettingStore.insertDefaultSql);
        }
        db.execSQL(HistoryDao.CREATE_SQL);
        db.execSQL(FavoriteDao.CREATE_SQL);
        db.execSQL(BookTable.CREATE_TABLE_SQL);
        if (DatabaseUtils.queryNumEntries(db, BookTable.TABLE_NAME) == 0) {
            db.execSQL(BookTable.INSERT_DEFAULT_SQL);
        }
        db.execSQL(DOWNLOAD_TABLE_SQL);
        if (DatabaseUtils.queryNumEntries(db, DownloadTable.TABLE_NAME) == 0) {
            // Seeded with archive size 3113 and version 2, and the movie package below with 912
            // and version 1. local_version starts at 0, below either version.
            insertPackage(db, Constants.VOICE_TYPE, "689c185f76c65ba900490e29d8dd525c", 3113, 2);
            insertPackage(db, Constants.MOVIE_TYPE, "26cfd4b31827d3a27179e0a78f5fffc6", 912, 1);
        }
    }

    private static void insertPackage(SQLiteDatabase db, String name, String md5, long size, int version) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.COLUMN_NAME, name);
        // The archive url is the update host base plus the package name and ".zip".
        values.put(DownloadTable.COLUMN_URL, PACKAGE_URL + name + ".zip");
        values.put(DownloadTable.COLUMN_MD5, md5);
        values.put(DownloadTable.COLUMN_TOTAL_SIZE, size);
        values.put(DownloadTable.COLUMN_PARTIAL_SIZE, 0);
        values.put(DownloadTable.COLUMN_VERSION, version);
        values.put(DownloadTable.COLUMN_LOCAL_VERSION, 0);
        values.put(DownloadTable.COLUMN_INSTALLED, 0);
        db.insert(DownloadTable.TABLE_NAME, null, values);
    }
}
