/*
 * Gives the app one shared, read-only handle to the dictionary SQLite file kept under the app data
 * root, and reshapes rows from the query helpers into the lists that screens use. Each loader
 * first calls openDatabase, which opens the file once and caches the handle, the opened flag and
 * the schema version in instance fields. When the file is missing or cannot be opened, the loaders
 * return empty lists and getVersion returns 0. After close, the next loader call reopens the file.
 * loadGroups pairs each press with its words, and loadBookItems flattens one word's groups and
 * senses into list rows.
 */
package com.kk.dict.model;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.listener.DbErrorHandler;
import com.kk.dict.model.PressQuery.PressItem;
import com.kk.dict.model.VocabularyQuery.Sense;
import com.kk.dict.model.VocabularyQuery.Word;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DictDatabase {

    // ///////////////////////////////////////////////////////////////////////
    // Members

    private static DictDatabase instance;
    /**
     * Null until openDatabase succeeds; close sets it back to null.
     */
    private SQLiteDatabase database;
    /**
     * Makes openDatabase return at once after the first success, until close clears it.
     */
    private boolean opened;
    /**
     * Schema version read when the file is opened; it is meaningful only while opened is true.
     */
    private int version;

    private static final String DB_FILE_NAME = "vocabulary.db";

    // ///////////////////////////////////////////////////////////////////////
    // Functionality

    private DictDatabase() {
    }

    /**
     * Creates the single instance lazily and, only on that first creation, makes sure the dict
     * directory exists so the database file has a place to go.
     */
    public static DictDatabase getInstance() {
        if (instance == null) {
            instance = new DictDatabase();
            // This nested getInstance call does not recurse, because instance was assigned on the
            // line above.
            String dir = DictDatabase.getInstance().getDictDir();
            File dictDir = new File(dir);
            if (!dictDir.exists())
                dictDir.mkdirs();
        }
        return instance;
    }

    public String getDictDir() {
        // Relies on AppGlobals.dataRoot ending with a path separator.
        return AppGlobals.dataRoot + "dict/";
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    /**
     * Checks only that the file exists, using the same path openDatabase opens, and does not try
     * to open it.
     */
    public boolean hasDatabaseFile() {
        String databaseFile = getDictDir() + getDbFileName();
        return (new File(databaseFile)).exists();
    }

    /**
     * A second call only clears opened again, since database is already null.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        opened = false;
    }

    /**
     * A missing or unopenable file also gives 0, so callers cannot tell it apart from a file whose
     * stored version is 0.
     */
    public int getVersion() {
        if (!openDatabase()) {
            return 0;
        }
        return version;
    }

    /**
     * Returns two parallel lists: items.get(i) is a press and itemGroups.get(i) holds its words.
     * For example, presses 7 and 9 give itemGroups[0] = words of press 7 and itemGroups[1] = words
     * of press 9. Both lists start empty so a failed open still returns non-null lists.
     */
    public Entity.SearchResult loadGroups(long wordFlags) {
        Entity.SearchResult rv = new Entity.SearchResult();
        rv.items = new ArrayList<PressQuery.PressItem>(0);
        rv.itemGroups = new ArrayList<List<Word>>(0);
        if (!openDatabase()) {
            return rv;
        }
        // Only id and name are fetched; the id drives the per-press word query below.
        long pressFlags = PressQuery.FLAG_ID | PressQuery.FLAG_NAME;
        rv.items = PressQuery.queryPresses(database, pressFlags);
        int nSize = rv.items.size();
        if (nSize == 0)
            return rv;
        for (int i = 0; i < nSize; i++) {
            List<Word> group = new ArrayList<Word>();
            PressItem press = rv.items.get(i);
            // Runs one query per press, so N presses cost N+1 queries in total.
            List<Word> words = VocabularyQuery.queryWords(database, press.id, wordFlags);
            for (Word word : words) {
                // Copies only the scalar fields, so each copy keeps the empty groups list from
                // Word's initializer even if wordFlags asked for the word column.
                Word copy = new Word();
                copy.id = word.id;
                copy.name = word.name;
                copy.title = word.title;
                copy.description = word.description;
                copy.type = word.type;
                copy.pressId = word.pressId;
                group.add(copy);
            }
            // The list size equals i here, so inserting at i appends and keeps itemGroups aligned
            // with items.
            rv.itemGroups.add(i, group);
        }
        return rv;
    }

    /**
     * Produces one row per sense, tagged with the word id, the group index and the group name. For
     * example, groups A with 2 senses and B with 1 sense give 3 rows with group indices 0, 0 and
     * 1.
     */
    public ArrayList<Entity.BookListItemInfo> loadBookItems(long wordFlags, int wordId) {
        ArrayList<Entity.BookListItemInfo> rv = new ArrayList<Entity.BookListItemInfo>();
        if (!openDatabase()) {
            return rv;
        }
        Word word = VocabularyQuery.queryWord(database, wordId, wordFlags);

        // groups is filled only when wordFlags includes VocabularyQuery.FLAG_WORD; without it the
        // result is always empty.
        if (word == null || word.groups == null || word.groups.size() == 0)
            return rv;
        
        int nCount = word.groups.size();
        for (int i = 0; i < nCount; i++) {
            for (Sense sense : word.groups.get(i).senses) {
                Entity.BookListItemInfo item = new Entity.BookListItemInfo(word.id, i, word.groups.get(i).name, sense.name,
                        sense.phonetic);
                rv.add(item);
            }
        }
        return rv;
    }

    /**
     * The flags pass straight through; PressQuery adds the id column itself and keeps only presses
     * whose summary_id is 1.
     */
    public List<PressItem> loadPresses(long flags) {
        List<PressItem> rv = new ArrayList<PressItem>();
        if (!openDatabase())
            return rv;
        rv = PressQuery.queryPresses(database, flags);
        return rv;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Private methods

    private boolean openDatabase() {
        if (opened)
            return true;

        String databaseFile = getDictDir() + getDbFileName();
        // opened stays false here, so a later call tries again once the file exists.
        if (!(new File(databaseFile)).exists())
            return false;
        try {
            // On API 10 and below, the three-argument overload is used because the overload that
            // takes an error handler arrived in API 11.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                database =
                        SQLiteDatabase.openDatabase(databaseFile, null, SQLiteDatabase.OPEN_READONLY);
            } else {
                database =
                        SQLiteDatabase.openDatabase(databaseFile, null,
                                SQLiteDatabase.OPEN_READONLY,
                                new DbErrorHandler());
            }
            version = database.getVersion();
        } catch (Exception exp) {
            // Frame 0 of a new Throwable is this method, so the report is tagged with this file
            // and line.
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
            return false;
        }
        // Reaching opened = true requires a non-null handle; otherwise the next call tries to open
        // the file again.
        if (database == null)
            return false;
        opened = true;
        return true;
    }
}
