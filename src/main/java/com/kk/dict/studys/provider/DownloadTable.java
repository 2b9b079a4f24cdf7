/*
 * Reads and writes the download table through the content resolver at DictProvider.DOWNLOAD_URI,
 * with one row per package matched by name. getRecord supplies what a download needs (url, md5 and
 * sizes), and getContentInfo supplies the install state. The two update methods write progress and
 * install state back. Every method catches its own exceptions, reports them to Analytics and
 * returns a default instead of throwing.
 */
package com.kk.dict.studys.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kk.dict.diagnostics.Analytics;

/**
 * Reads and updates the per-package records of the download table: where the archive comes from,
 * how much of it is on disk, and which version is installed.
 */
public class DownloadTable {

    public static final String TABLE_NAME = "download";

    /**
     * Package-private so StudysDatabase can build the table schema from the same names.
     */
    static final String COLUMN_NAME = "name";
    static final String COLUMN_URL = "url";
    static final String COLUMN_MD5 = "md5";
    static final String COLUMN_TOTAL_SIZE = "total_size";
    static final String COLUMN_PARTIAL_SIZE = "partial_size";
    static final String COLUMN_VERSION = "version";
    static final String COLUMN_LOCAL_VERSION = "local_version";
    static final String COLUMN_INSTALLED = "installed";

    /**
     * The name column is UNIQUE in the schema, so this selection matches at most one row.
     */
    private static final String SELECTION = COLUMN_NAME + "=?";

    public static class DownloadRecord {
        /**
         * Empty rather than null, so callers can test the name without a null check.
         */
        public String name = "";
        public String url = "";
        public String md5 = "";
        public long partialSize;
        public long totalSize;
    }

    public static class ContentInfo {
        public int version;
        public int localVersion;
        public boolean installed;
    }

    /**
     * Never null; an unknown package gives a record with an empty name, meaning nothing to fetch.
     */
    public static DownloadRecord getRecord(Context context, String name) {
        DownloadRecord record = new DownloadRecord();
        Cursor cursor = null;
        try {
            // The projection order fixes the cursor indices read below; change both together.
            final String[] projection = new String[] {
                    COLUMN_NAME, COLUMN_URL, COLUMN_MD5, COLUMN_PARTIAL_SIZE, COLUMN_TOTAL_SIZE
            };
            cursor = context.getContentResolver().query(DictProvider.DOWNLOAD_URI, projection, SELECTION,
                    new String[] { name }, null);
            // With no matching row moveToFirst is false and the record keeps its empty defaults.
            if (cursor != null && cursor.moveToFirst()) {
                record.name = cursor.getString(0);
                record.url = cursor.getString(1);
                record.md5 = cursor.getString(2);
                record.partialSize = cursor.getLong(3);
                record.totalSize = cursor.getLong(4);
            }
        } catch (Exception e) {
            // Frame 0 of a fresh Throwable is this method at this line, so the report names this
            // file and line, with the exception text as detail.
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } finally {
            // Closed in finally so the cursor is released after a failed read as well.
            if (cursor != null)
                cursor.close();
        }
        return record;
    }

    /**
     * Null when the package has no record.
     */
    public static ContentInfo getContentInfo(Context context, String name) {
        ContentInfo info = null;
        Cursor cursor = null;
        try {
            final String[] projection = new String[] { COLUMN_VERSION, COLUMN_LOCAL_VERSION, COLUMN_INSTALLED };
            cursor = context.getContentResolver().query(DictProvider.DOWNLOAD_URI, projection, SELECTION,
                    new String[] { name }, null);
            if (cursor != null && cursor.moveToFirst()) {
                info = new ContentInfo();
                info.version = cursor.getInt(0);
                info.localVersion = cursor.getInt(1);
                // Any positive stored value counts as installed.
                info.installed = cursor.getInt(2) > 0;
            }
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return info;
    }

    /**
     * An installed package is at the record's version from then on.
     */
    public static boolean updateDownloadState(Context context, String name, boolean installed) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_INSTALLED, installed ? 1 : 0);
        // For example, a row at version 2 with local_version 0 becomes installed 1, local_version
        // 2. Uninstalling leaves local_version as it was, and with no record only installed is
        // written, which then matches no row.
        if (installed) {
            ContentInfo info = getContentInfo(context, name);
            if (info != null) {
                values.put(COLUMN_LOCAL_VERSION, info.version);
            }
        }
        return update(context, name, values);
    }

    public static boolean updateDownloadProgress(Context context, String name, int bytes) {
        ContentValues values = new ContentValues();
        // The bytes already on disk, which getRecord reads back as partialSize.
        values.put(COLUMN_PARTIAL_SIZE, bytes);
        return update(context, name, values);
    }

    private static boolean update(Context context, String name, ContentValues values) {
        int result = 0;
        try {
            result = context.getContentResolver().update(DictProvider.DOWNLOAD_URI, values, SELECTION,
                    new String[] { name });
        } catch (Exception e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        // True when at least one row changed; a missing package or a reported exception gives
        // false.
        return result > 0;
    }
}
