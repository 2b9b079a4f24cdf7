/*
 * Runs history, favorites, book-info and study-record database work off the calling thread. Each
 * public method packs the caller's what code, the Context and any payload into an Object array,
 * then enqueues it with a private command code on one DatabaseWorker thread, so tasks run one at a
 * time in enqueue order. handleTask dispatches on the command to a task method, which unpacks the
 * array and calls HistoryDao, FavoriteDao, BookTable or SettingStore. The task then passes the
 * result and the callback to postResult, and the callback's onResult receives the caller's what
 * code unchanged.
 */
package com.kk.dict.studys.provider;

import android.content.Context;
import android.content.res.Resources;

import com.kk.dict.studys.R;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity.BookListData;
import com.kk.dict.utils.Entity.BookListItemInfo;
import com.kk.dict.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the result handler and the WorkerThread base from AsyncWorker, and is shared through
 * sInstance.
 */
public class AsyncDictDatabase extends AsyncWorker {
    /**
     * Command codes travel in TaskItem.what and are separate from the caller's what, which travels
     * as element 0 of the args array.
     */
    private static final int CMD_QUERY_HISTORY_GROUPS = 1;
    private static final int CMD_QUERY_FAVORITES = 2;
    private static final int CMD_DELETE_FAVORITE = 3;
    private static final int CMD_DELETE_FAVORITE_BY_WORD = 4;
    private static final int CMD_CLEAR_FAVORITES = 5;
    private static final int CMD_DELETE_HISTORY = 6;
    private static final int CMD_CLEAR_HISTORY = 7;
    private static final int CMD_SAVE_HISTORY = 8;
    private static final int CMD_SAVE_FAVORITE = 9;
    private static final int CMD_FIND_FAVORITE = 10;
    private static final int CMD_SAVE_BOOK_INFO = 11;
    private static final int CMD_LOAD_BOOK_INFO = 12;
    private static final int CMD_COUNT_HISTORY = 13;
    private static final int CMD_COUNT_FAVORITES = 14;
    private static final int CMD_COUNT_RECENT_HISTORY = 15;
    private static final int CMD_UPDATE_STUDY_RECORD = 16;

    private static AsyncDictDatabase sInstance;

    private DatabaseWorker mWorker = new DatabaseWorker();

    /**
     * The first call builds the instance and starts its worker, and its thread's Looper receives
     * all results; later calls ignore their context argument.
     */
    public static AsyncDictDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncDictDatabase(context);
        }
        return sInstance;
    }

    /**
     * Posts the BookListData built by buildGroupedHistory; with a null callback nothing is
     * enqueued and history is not read.
     */
    public void queryHistoryGroups(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_QUERY_HISTORY_GROUPS, args, callback);
        }
    }

    /**
     * Posts HistoryDao.count for all history, unlike countRecentHistory, which counts only the
     * window.
     */
    public void countHistory(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_COUNT_HISTORY, args, callback);
        }
    }

    /**
     * Posts an ArrayList of BookListItemInfo in the order FavoriteDao.getAll returns.
     */
    public void queryFavorites(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_QUERY_FAVORITES, args, callback);
        }
    }

    public void countFavorites(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_COUNT_FAVORITES, args, callback);
        }
    }

    /**
     * Counts the history entries in the window that buildGroupedHistory lists as items.
     */
    public void countRecentHistory(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_COUNT_RECENT_HISTORY, args, callback);
        }
    }

    /**
     * Clears every favorite.
     */
    public void clearFavorites(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_CLEAR_FAVORITES, args, callback);
        }
    }

    /**
     * Clears all history.
     */
    public void clearHistory(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_CLEAR_HISTORY, args, callback);
        }
    }

    /**
     * The task deletes the favorite matched by bookDescription, and it posts a result only if that
     * delete succeeds.
     */
    public void deleteFavorite(int what, Context context, BookListItemInfo data, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, data };
            mWorker.enqueue(CMD_DELETE_FAVORITE, args, callback);
        }
    }

    /**
     * Posts deleteByWord's boolean whether true or false, whereas deleteFavorite posts the item
     * and only on success.
     */
    public void delete(int what, Context context, String word, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, word };
            mWorker.enqueue(CMD_DELETE_FAVORITE_BY_WORD, args, callback);
        }
    }

    /**
     * Deletes by the item's bookId, not its text, and posts the same BookListItemInfo back only
     * when deleteById returns true.
     */
    public void deleteHistory(int what, Context context, BookListItemInfo data, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, data };
            mWorker.enqueue(CMD_DELETE_HISTORY, args, callback);
        }
    }

    /**
     * Inserts the entry into history.
     */
    public void saveHistory(int what, Context context, HistoryDao.Entry entry, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, entry };
            mWorker.enqueue(CMD_SAVE_HISTORY, args, callback);
        }
    }

    /**
     * Always enqueues, with what 0 and a null callback: the insert runs and a result is posted,
     * but ResultHandler drops results that have no callback.
     */
    public void saveHistoryQuietly(Context context, HistoryDao.Entry entry) {
        final Object[] args = new Object[] { 0, context, entry };
        mWorker.enqueue(CMD_SAVE_HISTORY, args, null);
    }

    /**
     * Posts whatever FavoriteDao.insert returns for the entry.
     */
    public void add(int what, Context context, FavoriteDao.Entry entry, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, entry };
            mWorker.enqueue(CMD_SAVE_FAVORITE, args, callback);
        }
    }

    /**
     * Posts whatever FavoriteDao.findByWord returns for the word.
     */
    public void checkExist(int what, Context context, String word, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context, word };
            mWorker.enqueue(CMD_FIND_FAVORITE, args, callback);
        }
    }

    /**
     * Enqueues even when the callback is null, so the save always runs; the task posts only when
     * what is above 0.
     */
    public void saveBookInfo(int what, Context context, BookTable.BookInfo info, ResultCallback callback) {
        final Object[] args = new Object[] { what, context, info };
        mWorker.enqueue(CMD_SAVE_BOOK_INFO, args, callback);
    }

    /**
     * Posts whatever BookTable.getBookInfo returns.
     */
    public void loadBookInfo(int what, Context context, ResultCallback callback) {
        if (callback != null) {
            final Object[] args = new Object[] { what, context };
            mWorker.enqueue(CMD_LOAD_BOOK_INFO, args, callback);
        }
    }

    public void updateStudyRecord(int what, Context context, int time, String filename, ResultCallback callback) {
        // A what of 0 enqueues even with no callback, so the setting is still written; any other
        // what with a null callback drops the update. The time is boxed into the array as an
        // Integer.
        if ((callback != null)||(what == 0)) {
            final Object[] args = new Object[] { what, context, time, filename };
            mWorker.enqueue(CMD_UPDATE_STUDY_RECORD, args, callback);
        }
    }

    private AsyncDictDatabase(Context context) {
        super(context);
        // The worker starts only after super has built mHandler, which postResult needs.
        mWorker.start();
    }

    private class DatabaseWorker extends WorkerThread {
        public DatabaseWorker() {
            super("AsyncDictDatabase WorkHandler");
        }

        /**
         * Each case passes the args array as arg1 and the callback as arg2; unknown codes go to
         * DebugUtils.failIfDebuggable.
         */
        @Override
        protected void handleTask(TaskItem item) {
            switch (item.what) {
                case CMD_QUERY_HISTORY_GROUPS :
                    buildGroupedHistory(item.arg1, item.arg2);
                    break;
                case CMD_QUERY_FAVORITES :
                    buildFavoriteList(item.arg1, item.arg2);
                    break;
                case CMD_DELETE_FAVORITE :
                    deleteFavoriteTask(item.arg1, item.arg2);
                    break;
                case CMD_DELETE_FAVORITE_BY_WORD :
                    deleteFavoriteByWordTask(item.arg1, item.arg2);
                    break;
                case CMD_CLEAR_FAVORITES :
                    clearFavoritesTask(item.arg1, item.arg2);
                    break;
                case CMD_DELETE_HISTORY :
                    deleteHistoryTask(item.arg1, item.arg2);
                    break;
                case CMD_CLEAR_HISTORY :
                    clearHistoryTask(item.arg1, item.arg2);
                    break;
                case CMD_SAVE_HISTORY :
                    saveHistoryTask(item.arg1, item.arg2);
                    break;
                case CMD_SAVE_FAVORITE :
                    saveFavoriteTask(item.arg1, item.arg2);
                    break;
                case CMD_FIND_FAVORITE :
                    findFavoriteTask(item.arg1, item.arg2);
                    break;
                case CMD_SAVE_BOOK_INFO :
                    saveBookInfoTask(item.arg1, item.arg2);
                    break;
                case CMD_LOAD_BOOK_INFO :
                    loadBookInfoTask(item.arg1, item.arg2);
                    break;
                case CMD_COUNT_HISTORY :
                    countHistoryTask(item.arg1, item.arg2);
                    break;
                case CMD_COUNT_FAVORITES :
                    countFavoritesTask(item.arg1, item.arg2);
                    break;
                case CMD_COUNT_RECENT_HISTORY :
                    countRecentHistoryTask(item.arg1, item.arg2);
                    break;
                case CMD_UPDATE_STUDY_RECORD :
                    updateStudyRecordTask(item.arg1, item.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(item.what);
            }
        }

        // Groups history entries by age: today, yesterday, within six days, older (86400000 ms per day).
        private void buildGroupedHistory(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            // All entries are read in one call, and each lands in exactly one age bucket.
            List<HistoryDao.Entry> allHistory = HistoryDao.getAll(context);
            BookListData result = new BookListData();
            ArrayList<BookListItemInfo> today = new ArrayList<BookListItemInfo>();
            ArrayList<BookListItemInfo> yesterday = new ArrayList<BookListItemInfo>();
            ArrayList<BookListItemInfo> twoDaysAgo = new ArrayList<BookListItemInfo>();
            ArrayList<BookListItemInfo> weekAgo = new ArrayList<BookListItemInfo>();

            long current = System.currentTimeMillis();
            // Each entry's offset is its age in ms; offsets below todayOffset count as today, and
            // the later cut-offs are one and six days past it.
            long todayOffset = current - ScreenUtils.getTodayOffset();
            int days = -1;
            for (HistoryDao.Entry entry : allHistory) {
                long offset = current - entry.time;
                // Example with todayOffset 36,000,000 (10 h): an entry 30 h old has offset
                // 108,000,000, not below 36,000,000 but below 122,400,000, so it goes to
                // yesterday; one 3 days old (259,200,000) is below 554,400,000 and goes to
                // twoDaysAgo.
                if (offset < todayOffset) {
                    today.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
                } else if (offset < todayOffset + 86400000L) {
                    yesterday.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
                } else if (offset < todayOffset + 518400000L) {
                    twoDaysAgo.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
                } else {
                    weekAgo.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
                }
                // days is taken from the first entry only, so the order of the list returned by
                // getAll decides the window. It counts calendar days: an entry from yesterday
                // gives days=1 however few hours ago it was made.
                if (days == -1) {
                    // Example with todayOffset 36,000,000: a first entry 2 h old gives (7,200,000
                    // − 36,000,000 + 86,400,000) / 86,400,000 = 0, so only entries with offset
                    // below 36,000,000 become items.
                    days = (int) ((offset - todayOffset + 86400000L) / 86400000L);
                }
                if (offset < (todayOffset + 86400000L * days)) {
                    // items is a flat list apart from the groups, so an entry can appear both in a
                    // group and in items.
                    result.items.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
                }
            }
            // groups and names grow together, so names at index i labels groups at index i; empty
            // buckets are skipped and later ones shift down.
            Resources resource = context.getResources();
            if (today.size() > 0) {
                result.groups.add(today);
                result.names.add(resource.getString(R.string.taday_text));
            }
            if (yesterday.size() > 0) {
                result.groups.add(yesterday);
                result.names.add(resource.getString(R.string.yesterday_text));
            }
            if (twoDaysAgo.size() > 0) {
                result.groups.add(twoDaysAgo);
                result.names.add(resource.getString(R.string.two_days_ago_text));
            }
            if (weekAgo.size() > 0) {
                result.groups.add(weekAgo);
                result.names.add(resource.getString(R.string.week_ago_text));
            }
            // count is the total number of history entries, not the size of items.
            result.count = allHistory.size();
            postResult(what, arg2, result);
        }

        /**
         * Repeats buildGroupedHistory's days window without building lists, so for the same
         * history at the same moment the count equals result.items.size().
         */
        private void countRecentHistoryTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            List<HistoryDao.Entry> allHistory = HistoryDao.getAll(context);
            long current = System.currentTimeMillis();
            long todayOffset = current - ScreenUtils.getTodayOffset();
            int result = 0;
            int days = -1;
            for (HistoryDao.Entry entry : allHistory) {
                long offset = current - entry.time;
                if (days == -1) {
                    days = (int) ((offset - todayOffset + 86400000L) / 86400000L);
                }
                if (offset < (todayOffset + 86400000L * days)) {
                    result++;
                }
            }
            postResult(what, arg2, result);
        }

        /**
         * Favorites are listed flat with no grouping or count.
         */
        private void buildFavoriteList(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            List<FavoriteDao.Entry> allFavorite = FavoriteDao.getAll(context);
            ArrayList<BookListItemInfo> items = new ArrayList<BookListItemInfo>();
            for (FavoriteDao.Entry entry : allFavorite) {
                items.add(new BookListItemInfo(entry.id, entry.word, entry.pinyin));
            }
            postResult(what, arg2, items);
        }

        /**
         * Posts FavoriteDao.count directly as the result.
         */
        private void countFavoritesTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            postResult(what, arg2, FavoriteDao.count(context));
        }

        /**
         * Clears all favorites and posts whatever clearAll returns.
         */
        private void clearFavoritesTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            postResult(what, arg2, FavoriteDao.clearAll(context));
        }

        private void deleteFavoriteTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            // The favorite is matched through the item's bookDescription, and the callback
            // receives the same object that was passed to deleteFavorite.
            BookListItemInfo info = (BookListItemInfo) args[2];
            if (FavoriteDao.deleteByWord(context, info.bookDescription)) {
                postResult(what, arg2, info);
            }
        }

        private void deleteFavoriteByWordTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            String word = (String) args[2];
            // Posts the boolean even when no row matched, so the callback always fires.
            postResult(what, arg2, FavoriteDao.deleteByWord(context, word));
        }

        /**
         * Clears all history.
         */
        private void clearHistoryTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            postResult(what, arg2, HistoryDao.clearAll(context));
        }

        private void deleteHistoryTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            BookListItemInfo info = (BookListItemInfo) args[2];
            // When deleteById returns false nothing is posted and the callback is never called.
            if (HistoryDao.deleteById(context, info.bookId)) {
                postResult(what, arg2, info);
            }
        }

        private void saveHistoryTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            HistoryDao.Entry entry = (HistoryDao.Entry) args[2];
            // Runs for saveHistoryQuietly as well, with a null callback.
            postResult(what, arg2, HistoryDao.insert(context, entry));
        }

        private void saveFavoriteTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            FavoriteDao.Entry entry = (FavoriteDao.Entry) args[2];
            // Posts the insert result unchanged.
            postResult(what, arg2, FavoriteDao.insert(context, entry));
        }

        private void findFavoriteTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            String word = (String) args[2];
            // Posts whatever findByWord returns unchanged.
            postResult(what, arg2, FavoriteDao.findByWord(context, word));
        }

        private void saveBookInfoTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            BookTable.BookInfo info = (BookTable.BookInfo) args[2];
            boolean result = BookTable.saveBookInfo(context, info);
            // A what of 0 or below saves silently with no result posted.
            if (what > 0) {
                postResult(what, arg2, result);
            }
        }

        private void loadBookInfoTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            // Posts the loaded info unchanged.
            postResult(what, arg2, BookTable.getBookInfo(context));
        }

        private void countHistoryTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            // Posts the total history count.
            postResult(what, arg2, HistoryDao.count(context));
        }

        private void updateStudyRecordTask(Object arg1, Object arg2) {
            final Object[] args = (Object[]) arg1;
            int what = (int) args[0];
            Context context = (Context) args[1];
            int lastTime = (int) args[2];
            String filename = (String) args[3];
            // The boxed Integer from updateStudyRecord is unboxed into lastTime and passed to
            // SettingStore with the filename.
            boolean result = SettingStore.setLastTime(context, lastTime, filename);
            // Unlike saveBookInfoTask, a what of 0 still posts a result here.
            if (what >= 0) {
                postResult(what, arg2, result);
            }
        }
    }

}
