/*
 * Loads rows of the vocabulary table into Word objects, including a JSON text column that is
 * parsed into groups of senses. There are three entry points: words of one press ordered by the
 * sort column, a single word by id, and a batch of words by id list. Each builds a projection
 * (from flags or a fixed set), runs one query, and passes every row to readWord, which reads only
 * projected columns. Query failures are reported to Analytics and give empty lists or an empty
 * Word; invalid JSON leaves that word with no groups.
 */
package com.kk.dict.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kk.dict.diagnostics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyQuery {

    public static final int LEVEL_BASIC = 1;
    public static final int LEVEL_FULL = 2;

    /**
     * Single-bit flags combined with OR; FLAG_ALL (-1) has every bit set.
     */
    public static final long FLAG_ID = 1;
    public static final long FLAG_NAME = 1 << 1;
    public static final long FLAG_DESCRIPTION = 1 << 2;
    public static final long FLAG_TITLE = 1 << 3;
    public static final long FLAG_WORD = 1 << 4;
    public static final long FLAG_PRESS_ID = 1 << 5;
    public static final long FLAG_TYPE = 1 << 6;
    public static final long FLAG_ALL = -1;

    /**
     * The word column holds a root object with an array under JSON_KEY_GROUPS. Each group object
     * holds a name and an array of sense objects, and each sense carries name, phonetic,
     * definition and frequency, all read as strings.
     */
    private static final String JSON_KEY_GROUPS = "v";
    private static final String JSON_KEY_GROUP_NAME = "u";
    private static final String JSON_KEY_SENSES = "w";
    private static final String JSON_KEY_SENSE_NAME = "n";
    private static final String JSON_KEY_PHONETIC = "p";
    private static final String JSON_KEY_DEFINITION = "d";
    private static final String JSON_KEY_FREQUENCY = "f";

    /**
     * frequency stays 0 when its JSON value is an empty string.
     */
    public static class Sense {
        public String name;
        public String phonetic;
        public String definition;
        public int frequency;
    }

    public static class WordGroup {
        public List<Sense> senses = new ArrayList<Sense>();
        public String name = "";
    }

    /**
     * groups is never null on a new Word and is filled only when the word column was fetched.
     */
    public static class Word {
        public List<WordGroup> groups = new ArrayList<WordGroup>();
        public int id;
        public String name;
        public String description;
        public String title;
        public int pressId;
        public int type;
    }

    // fields for the main table
    private static final String TABLE_NAME = "vocabulary";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_WORD = "word";
    private static final String COLUMN_PRESS_ID = "press_id";
    private static final String COLUMN_TYPE = "type";
    /**
     * Used only in the ORDER BY of queryWords and never fetched.
     */
    private static final String COLUMN_SORT = "sort";

    /**
     * Returns the words whose press_id equals groupId, sorted ascending by the sort column.
     * DictDatabase passes a press id here.
     */
    static List<Word> queryWords(SQLiteDatabase db, int groupId, long flags) {

        Cursor cursor = null;

        flags |= FLAG_ID;
        List<String> projection = columnsFor(flags);

        // groupId is an int, so it is concatenated without quotes; for example, 7 gives
        // "press_id=7".
        String selection = COLUMN_PRESS_ID + "=" + groupId;

        List<Word> rv = new ArrayList<Word>(0);

        try {
            cursor =
                    db.query(TABLE_NAME, projection.toArray(new String[0]), selection, null, null,
                            null, COLUMN_SORT + " ASC");
            if (cursor != null && cursor.getCount() > 0) {
                rv = new ArrayList<Word>(cursor.getCount());
                cursor.moveToFirst();
                do {
                    rv.add(readWord(projection, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rv;
    }

    /**
     * For example, wordId 42 gives the selection "_id=42". Only the first row is read. With no
     * match or on a failure, the result is a new Word with id 0 and empty groups rather than null.
     */
    static Word queryWord(SQLiteDatabase db, int wordId, long flags) {
        Cursor cursor = null;
        Word rv = new Word();
        flags |= FLAG_ID;
        List<String> projection = columnsFor(flags);
        String selection = COLUMN_ID + "=" + wordId;

        try {
            cursor =
                    db.query(TABLE_NAME, projection.toArray(new String[0]), selection, null, null,
                            null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rv = readWord(projection, cursor);
            }
        } catch (Exception exp) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rv;
    }

    /**
     * Uses a fixed column set without press_id, so pressId stays 0 on every returned Word. A null
     * or empty id list returns an empty list without touching the database. No ORDER BY is given,
     * so the result order does not follow the order of wordIds.
     */
    static List<Word> queryWordsByIds(SQLiteDatabase db, List<Integer> wordIds) {
        Cursor cursor = null;
        List<Word> items = new ArrayList<Word>(0);
        if (wordIds == null || wordIds.size() == 0)
            return items;

        int nID;
        long flags = FLAG_ID | FLAG_NAME | FLAG_DESCRIPTION | FLAG_TITLE | FLAG_WORD | FLAG_TYPE;
        List<String> columns = columnsFor(flags);

        // Builds one OR chain; for example, ids [3, 8] give "_id='3' OR _id='8'".
        StringBuffer buffer = new StringBuffer();
        int nCount = wordIds.size();
        for (int i = 0; i < nCount; i++) {
            nID = wordIds.get(i);
            buffer.append(COLUMN_ID);
            buffer.append("='");
            buffer.append(nID);
            buffer.append("'");
            // The last id gets no trailing OR, keeping the expression complete.
            if (i < nCount - 1)
                buffer.append(" OR ");
        }

        try {
            cursor =
                    db.query(TABLE_NAME, columns.toArray(new String[0]), buffer.toString(), null,
                            null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                items = new ArrayList<Word>(cursor.getCount());
                do {
                    items.add(readWord(columns, cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception exp) {
            StackTraceElement trace = new Throwable().getStackTrace()[0];
            Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                    exp.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return items;
    }

    /**
     * Reads only the columns listed in the projection, because getColumnIndex returns -1 for the
     * others. Null text columns become "".
     */
    private static Word readWord(List<String> projection, Cursor cursor) {
        Word rv = new Word();
        if (projection.contains(COLUMN_ID)) {
            rv.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        }
        if (projection.contains(COLUMN_NAME)) {
            rv.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            if (rv.name == null)
                rv.name = "";
        }
        if (projection.contains(COLUMN_DESCRIPTION)) {
            rv.description = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));
            if (rv.description == null)
                rv.description = "";
        }
        if (projection.contains(COLUMN_TITLE)) {
            rv.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            if (rv.title == null)
                rv.title = "";
        }
        if (projection.contains(COLUMN_WORD)) {
            // Replaces the default list so parsing starts from an empty one.
            rv.groups = new ArrayList<WordGroup>();
            JSONObject root;
            int nTmpIndex = cursor.getColumnIndex(COLUMN_WORD);
            try {
                root = new JSONObject(cursor.getString(nTmpIndex));

                // getJSONArray and getString throw JSONException when a key is missing, so one
                // absent key anywhere stops the parse of the whole word.
                JSONArray groups = root.getJSONArray(JSON_KEY_GROUPS);
                JSONObject group;
                int nCount = groups.length();
                for (int i = 0; i < nCount; i++) {
                    WordGroup curGroup = new WordGroup();
                    group = groups.getJSONObject(i);
                    curGroup.name = group.getString(JSON_KEY_GROUP_NAME);
                    JSONArray senses = group.getJSONArray(JSON_KEY_SENSES);
                    int nSenseCount = senses.length();
                    for (int j = 0; j < nSenseCount; j++) {
                        Sense sense = new Sense();
                        JSONObject senseObj = senses.getJSONObject(j);
                        sense.name = senseObj.getString(JSON_KEY_SENSE_NAME);
                        sense.phonetic = senseObj.getString(JSON_KEY_PHONETIC);
                        sense.definition = senseObj.getString(JSON_KEY_DEFINITION);
                        String frequency = senseObj.getString(JSON_KEY_FREQUENCY);
                        // An empty frequency string leaves frequency at 0 instead of being parsed.
                        if (!TextUtils.isEmpty(frequency)) {
                            sense.frequency = Integer.parseInt(frequency);
                        }
                        curGroup.senses.add(sense);
                    }
                    rv.groups.add(curGroup);
                }
            } catch (JSONException exp) {
                StackTraceElement trace = new Throwable().getStackTrace()[0];
                Analytics.reportError(trace.getFileName() + ":" + trace.getLineNumber(),
                        exp.getMessage());
                // Drops groups that were already parsed before the failure, so a word gets either
                // all of its groups or none.
                rv.groups.clear();
            }
        }
        if (projection.contains(COLUMN_PRESS_ID)) {
            rv.pressId = cursor.getInt(cursor.getColumnIndex(COLUMN_PRESS_ID));
        }
        if (projection.contains(COLUMN_TYPE)) {
            rv.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
        }
        return rv;
    }

    /**
     * Adds columns in the order of the flag bits; readWord looks columns up by name, so the order
     * does not affect reading.
     */
    private static List<String> columnsFor(long flags) {
        List<String> projection = new LinkedList<String>();
        if ((flags & FLAG_ID) != 0) {
            projection.add(COLUMN_ID);
        }
        if ((flags & FLAG_NAME) != 0) {
            projection.add(COLUMN_NAME);
        }
        if ((flags & FLAG_DESCRIPTION) != 0) {
            projection.add(COLUMN_DESCRIPTION);
        }
        if ((flags & FLAG_TITLE) != 0) {
            projection.add(COLUMN_TITLE);
        }
        if ((flags & FLAG_WORD) != 0) {
            projection.add(COLUMN_WORD);
        }
        if ((flags & FLAG_PRESS_ID) != 0) {
            projection.add(COLUMN_PRESS_ID);
        }
        if ((flags & FLAG_TYPE) != 0) {
            projection.add(COLUMN_TYPE);
        }
        return projection;
    }

}
