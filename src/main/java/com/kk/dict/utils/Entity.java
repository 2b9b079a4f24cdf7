/*
 * Plain data holders for dictionary and book-list screens, with public mutable fields and no
 * validation. BookListItemInfo is the only one that can travel in a Parcel, through the separate
 * BookListItemInfoCreator. BookListData keeps each book both in per-group lists and in a flat
 * list, plus a count, and its methods update all three together.
 */
package com.kk.dict.utils;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.kk.dict.model.PressQuery;
import com.kk.dict.model.VocabularyQuery;
import com.kk.dict.studys.provider.BookTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Entity {

    public static class IconEntry {

        public String name;

        public Drawable icon;

        public IconEntry(String name, Drawable icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    public static class CategoryGroup {

        public String name;

        public List<IconEntry> items;

        /**
         * items starts empty, so entries can be added right away.
         */
        public CategoryGroup(String name) {
            this.name = name;
            items = new ArrayList<IconEntry>();
        }
    }

    public static class DictItemInfo {

        public int kind;
        public String label;
        public int order;
        public String value;
        public String extra;
        
        public DictItemInfo(int kind, String label, int order, String value, String extra) {
            this.kind = kind;
            this.label = label;
            this.order = order;
            this.value = value;
            this.extra = extra;
        }
    }
    
    public static class WordRecord {

        public BookTable.BookInfo info;
        public String text;
        public String pronunciation;
        public int count;

        /**
         * This constructor leaves count at 0.
         */
        public WordRecord(BookTable.BookInfo info, String text, String pronunciation) {
            this.info = info;
            this.text = text;
            this.pronunciation = pronunciation;
        }

        public WordRecord(BookTable.BookInfo info, String text, String pronunciation, int count) {
            this.info = info;
            this.text = text;
            this.pronunciation = pronunciation;
            this.count = count;
        }
    }

    public static class WordSearchGroup {

        public List<String> names;
        public List<List<VocabularyQuery.Word>> lists;

        /**
         * Both are LinkedList, so get(i) walks i nodes instead of indexing directly.
         */
        public WordSearchGroup() {
            names = new LinkedList<String>();
            lists = new LinkedList<List<VocabularyQuery.Word>>();
        }
    }

    public static class BookListItemInfo implements Parcelable {

        public int bookId;

        public int pressId;

        public String bookName;

        public String bookDescription;

        public String bookTitle;

        public BookListItemInfo() {
        }

        public BookListItemInfo(int bookId, int pressId, String bookName, String bookDescription, String bookTitle) {
            this.bookId = bookId;
            this.pressId = pressId;
            this.bookName = bookName;
            this.bookDescription = bookDescription;
            this.bookTitle = bookTitle;
        }

        /**
         * Leaves pressId at 0 and bookName null; writeToParcel still writes them, and a null
         * string reads back as null.
         */
        public BookListItemInfo(int bookId, String bookDescription, String bookTitle) {
            this.bookId = bookId;
            this.bookDescription = bookDescription;
            this.bookTitle = bookTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order must match BookListItemInfoCreator.createItem exactly, since Parcel data
         * carries no field names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(bookId);
            dest.writeInt(pressId);
            dest.writeString(bookName);
            dest.writeString(bookDescription);
            dest.writeString(bookTitle);
        }

        /**
         * The platform finds this field by the name CREATOR when unparcelling, so it must stay
         * public, static and named exactly this.
         */
        public static final Parcelable.Creator<BookListItemInfo> CREATOR = new BookListItemInfoCreator();
    }

    public static class BookListData {

        public List<String> names;
        public List<ArrayList<BookListItemInfo>> groups;
        public ArrayList<BookListItemInfo> items;
        public int count;

        public BookListData() {
            names = new ArrayList<String>();
            groups = new ArrayList<ArrayList<Entity.BookListItemInfo>>();
            items = new ArrayList<Entity.BookListItemInfo>();
        }

        /**
         * Empties all three lists and resets count, so the object can be refilled in place.
         */
        public void clear() {
            groups.clear();
            names.clear();
            items.clear();
            count = 0;
        }

        /**
         * Removes the first entry with a matching bookId from groups[index] and from items, and
         * decrements count even if nothing matched; an out-of-range index throws before anything
         * changes.
         */
        public void removeItem(BookListItemInfo item, int index) {
            final int groupLen = groups.get(index).size();
            // The break after remove matters: groupLen was read before the list shrank, so
            // continuing the loop could index past its end.
            for (int i=0; i<groupLen; i++) {
                if (groups.get(index).get(i).bookId == item.bookId) {
                    groups.get(index).remove(i);
                    break;
                }
            }
            final int itemLen = items.size();
            for (int j=0; j<itemLen; j++) {
                if (items.get(j).bookId == item.bookId) {
                    items.remove(j);
                    break;
                }
            }
            count--;
        }
    }

    /**
     * Has no constructor, so both lists stay null until assigned.
     */
    public static class SearchResult {

        public List<PressQuery.PressItem> items;
        public List<List<VocabularyQuery.Word>> itemGroups;
    }
}
