/*
 * Exposes app tables through a ContentProvider, where each URI path under the authority names the
 * table of the same name. query, insert, delete and update each resolve that table name through
 * URI_MATCHER and forward the call to the shared StudysDatabase. Writes notify observers of the
 * URI after the database call. A URI that matches no path goes to DebugUtils.failIfDebuggable, and
 * the call then returns null or 0 without touching the database.
 */
package com.kk.dict.studys.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.kk.dict.utils.DebugUtils;

public class DictProvider extends ContentProvider {
    private static final String AUTHORITY = "com.kk.dict.studys";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY + "/");
    public static final Uri SETTING_URI = Uri.parse(BASE_URI.toString() + "setting");
    /**
     * The URI path, the matcher entry and the table name are all spelled hostory; they must stay
     * identical or history URIs stop resolving.
     */
    public static final Uri HISTORY_URI = Uri.parse(BASE_URI.toString() + "hostory");
    public static final Uri DOWNLOAD_URI = Uri.parse(BASE_URI.toString() + "download");
    public static final Uri FAVORITE_URI = Uri.parse(BASE_URI.toString() + "favorite");
    public static final Uri MY_BOOK_URI = Uri.parse(BASE_URI.toString() + "my_book");

    private static final int MATCH_SETTING = 1;
    private static final int MATCH_HISTORY = 3;
    private static final int MATCH_DOWNLOAD = 4;
    private static final int MATCH_FAVORITE = 5;
    private static final int MATCH_MY_BOOK = 6;

    /**
     * Only the exact paths added below match; a URI with an id appended, such as favorite/5, gets
     * NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "setting", MATCH_SETTING);
        URI_MATCHER.addURI(AUTHORITY, "hostory", MATCH_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "download", MATCH_DOWNLOAD);
        URI_MATCHER.addURI(AUTHORITY, "favorite", MATCH_FAVORITE);
        URI_MATCHER.addURI(AUTHORITY, "my_book", MATCH_MY_BOOK);
    }

    /**
     * Static and volatile, so one database object is shared by the provider in this process, and
     * onCreate builds it only when it is missing.
     */
    private static volatile StudysDatabase sDatabase;

    @Override
    public boolean onCreate() {
        if (sDatabase == null) {
            sDatabase = new StudysDatabase(getContext(), "Studys.db", 2);
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays null for a null or unmatched URI, and queries send no change notification.
        Cursor c = null;
        if (uri != null) {
            final int match = URI_MATCHER.match(uri);
            String tableName = null;
            switch (match) {
                case MATCH_SETTING:
                    tableName = "setting";
                    break;
                case MATCH_HISTORY:
                    tableName = "hostory";
                    break;
                case MATCH_DOWNLOAD:
                    tableName = "download";
                    break;
                case MATCH_FAVORITE:
                    tableName = "favorite";
                    break;
                case MATCH_MY_BOOK:
                    tableName = "my_book";
                    break;
                default:
                    DebugUtils.failIfDebuggable(match);
            }
            if (!TextUtils.isEmpty(tableName)) {
                // Forwards projection, selection, its arguments and sortOrder unchanged, passing
                // null for the other three arguments.
                c = sDatabase.query(tableName, projection, selection, selectionArgs,
                                    null, null, sortOrder, null);
            }
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        if (uri != null) {
            final int match = URI_MATCHER.match(uri);
            String tableName = null;
            switch (match) {
                case MATCH_SETTING:
                    tableName = "setting";
                    break;
                case MATCH_HISTORY:
                    tableName = "hostory";
                    break;
                case MATCH_DOWNLOAD:
                    tableName = "download";
                    break;
                case MATCH_FAVORITE:
                    tableName = "favorite";
                    break;
                case MATCH_MY_BOOK:
                    tableName = "my_book";
                    break;
                default:
                    DebugUtils.failIfDebuggable(match);
            }
            if (!TextUtils.isEmpty(tableName)) {
                long id = sDatabase.insert(tableName, values);
                result = (id > 0) ? ContentUris.withAppendedId(uri, id) : null;
                // The notification goes out even when the insert returned no id.
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        if (uri != null) {
            final int match = URI_MATCHER.match(uri);
            String tableName = null;
            switch (match) {
                case MATCH_SETTING:
                    tableName = "setting";
                    break;
                case MATCH_HISTORY:
                    tableName = "hostory";
                    break;
                case MATCH_DOWNLOAD:
                    tableName = "download";
                    break;
                case MATCH_FAVORITE:
                    tableName = "favorite";
                    break;
                case MATCH_MY_BOOK:
                    tableName = "my_book";
                    break;
                default:
                    DebugUtils.failIfDebuggable(match);
            }
            if (!TextUtils.isEmpty(tableName)) {
                result = sDatabase.delete(tableName, selection, selectionArgs);
                // Observers are notified even when zero rows were deleted.
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        if (uri != null) {
            final int match = URI_MATCHER.match(uri);
            String tableName = null;
            switch (match) {
                case MATCH_SETTING:
                    tableName = "setting";
                    break;
                case MATCH_HISTORY:
                    tableName = "hostory";
                    break;
                case MATCH_DOWNLOAD:
                    tableName = "download";
                    break;
                case MATCH_FAVORITE:
                    tableName = "favorite";
                    break;
                case MATCH_MY_BOOK:
                    tableName = "my_book";
                    break;
                default:
                    DebugUtils.failIfDebuggable(match);
            }
            if (!TextUtils.isEmpty(tableName)) {
                result = sDatabase.update(tableName, values, selection, selectionArgs);
                // Observers are notified even when zero rows were updated.
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

}
