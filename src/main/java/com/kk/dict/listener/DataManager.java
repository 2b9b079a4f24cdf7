/*
 * Runs dictionary translation queries and saves against TranslationRepository on the shared worker
 * pool. Each public method packs its arguments into an Object array in a fixed order and enqueues
 * it with an action code. DataProcessor runs on a worker thread: it switches on that code, unpacks
 * the array by index and calls the repository. It then hands the result to postResult, which
 * delivers the caller's result code and data to the callback on the handler thread. saveItems is
 * the only request that takes no callback and posts nothing back.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.database.zidian.TranslationRepository;
import com.kk.dict.database.zidian.TranslationItem;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;

import java.util.LinkedHashMap;
import java.util.List;

public class DataManager extends TaskDispatcher {

    private class DataProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // An unknown action code reaches failIfDebuggable and posts nothing, so that request's
            // callback is not called.
            switch (task.type) {
                case ACTION_GET_DETAIL:
                    handleDetail(task.arg1, task.arg2);
                    break;
                case ACTION_SEARCH_TRANSLATION:
                    handleSearchTranslations(task.arg1, task.arg2);
                    break;
                case ACTION_GET_TRANSLATIONS:
                    handleTranslations(task.arg1, task.arg2);
                    break;
                case ACTION_GET_BY_SPELLING:
                    handleBySpelling(task.arg1, task.arg2);
                    break;
                case ACTION_GET_BY_LIST:
                    handleByList(task.arg1, task.arg2);
                    break;
                case ACTION_SAVE_ITEMS:
                    handleSave(task.arg1, task.arg2);
                    break;
                case ACTION_GET_GROUPED:
                    handleGrouped(task.arg1, task.arg2);
                    break;
                case ACTION_GET_WITH_OFFSET:
                    handleWithOffset(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * Loads translation item in dictionary.
         * 
         * @param arg1 the arguments
         * @param arg2 the callback of result
         */
        private void handleDetail(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            // These casts rely on the getDetail layout of result, id and flags. A mismatch throws
            // ClassCastException, which the worker loop reports before moving on, and the callback
            // stays uncalled.
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            // flags was boxed from a long parameter, so it is read back as a Long and not an
            // Integer.
            long flags = (Long) args[2];
            TranslationItem item = TranslationRepository.getInstance().getItem(id, flags);
            // Whatever the repository returns, including null, is posted to the callback
            // unchanged.
            postResult(result, arg2, item);
        }

        /**
         * The args layout must match getWithOffset: result code, id, flags, offset. Here offset
         * comes last, after flags.
         */
        private void handleWithOffset(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            // Reading offset from index 2 instead would fail the Integer cast, because index 2
            // holds the boxed long flags.
            int offset = (Integer) args[3];
            TranslationItem item = TranslationRepository.getInstance().getItemWithOffset(id, flags, offset);
            postResult(result, arg2, item);
        }

        /**
         * Loads translation items matching search keyword.
         * 
         * @param arg1 the arguments
         * @param arg2 the callback of result
         */
        private void handleSearchTranslations(Object arg1, Object arg2) {
            // The layout follows searchTranslations: index 1 holds the keyword, index 2 the font
            // size and index 3 the flags.
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String keyword = (String) args[1];
            int fontSize = (Integer) args[2];
            long flags = (Long) args[3];
            List<TranslationItem> items = TranslationRepository.getInstance().search(keyword, fontSize, flags);
            postResult(result, arg2, items);
        }

        /**
         * Same array layout as a search, filled by getTranslations, but the string at index 1 is
         * passed to getTranslations as an expression instead of a search keyword.
         */
        private void handleTranslations(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String expression = (String) args[1];
            int fontSize = (Integer) args[2];
            long flags = (Long) args[3];
            List<TranslationItem> items = TranslationRepository.getInstance().getTranslations(expression, fontSize, flags);
            postResult(result, arg2, items);
        }

        /**
         * The layout follows getBySpelling: result, spelling and flags, with no font size.
         */
        private void handleBySpelling(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String spelling = (String) args[1];
            long flags = (Long) args[2];
            List<TranslationItem> items = TranslationRepository.getInstance().getBySpelling(spelling, flags);
            postResult(result, arg2, items);
        }

        private void handleByList(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            @SuppressWarnings("unchecked")
            List<Entity.DictItemInfo> entities = (List<Entity.DictItemInfo>) args[1];
            long flags = (Long) args[2];
            // The repository takes the caller's DictItemInfo list and returns a list of the same
            // element type, which is then posted.
            List<Entity.DictItemInfo> items = TranslationRepository.getInstance().getByList(entities, flags);
            postResult(result, arg2, items);
        }

        /**
         * The layout has no result code: the list sits at index 0. arg2 is the null callback from
         * saveItems, and no result is posted.
         */
        private void handleSave(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            @SuppressWarnings("unchecked")
            List<Entity.DictItemInfo> entities = (List<Entity.DictItemInfo>) args[0];
            TranslationRepository.getInstance().saveAll(entities);
        }

        /**
         * The args layout must match getGrouped: result code, item, fontSize, flags.
         */
        private void handleGrouped(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            TranslationItem item = (TranslationItem) args[1];
            int fontSize = (Integer) args[2];
            long flags = (Long) args[3];
            // A LinkedHashMap iterates in insertion order, so the callback sees the groups in the
            // order the repository added them.
            LinkedHashMap<String, List<TranslationItem>> items = TranslationRepository.getInstance().getGrouped(item,
                    fontSize, flags);
            postResult(result, arg2, items);
        }
    }

    /**
     * These codes are read only by DataProcessor. Each Task carries its own runner, so other
     * managers can reuse the same numbers.
     */
    private final static int ACTION_GET_DETAIL = 1;
    private final static int ACTION_SEARCH_TRANSLATION = 2;
    private final static int ACTION_GET_TRANSLATIONS = 3;
    private final static int ACTION_GET_BY_SPELLING = 4;
    private final static int ACTION_GET_BY_LIST = 5;
    private final static int ACTION_SAVE_ITEMS = 6;
    private final static int ACTION_GET_GROUPED = 7;
    private final static int ACTION_GET_WITH_OFFSET = 8;

    private static DataManager instance;

    /**
     * The singleton is created lazily on first use. The context argument is not stored.
     */
    public static DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    /**
     * Passed as the runner of every task this manager enqueues, so its execute method handles all
     * of them.
     */
    private DataProcessor processor = new DataProcessor();

    /**
     * A null callback means nothing could receive the result, so the request is dropped without
     * being queued.
     */
    public void getDetail(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_GET_DETAIL, processor, args, callback);
        }
    }

    /**
     * offset is stored last, at index 3, after flags. handleWithOffset reads it from there.
     */
    public void getWithOffset(int result, int id, long flags, int offset, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags, offset };
            enqueue(ACTION_GET_WITH_OFFSET, processor, args, callback);
        }
    }

    /**
     * Searches the dictionary for items that match keyword.
     * 
     * @param result the result code
     * @param content the search keyword
     * @param callback the callback to receive search result
     */
    public void searchTranslations(int result, String content, int fontSize, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, content, fontSize, flags };
            enqueue(ACTION_SEARCH_TRANSLATION, processor, args, callback);
        }
    }

    /**
     * The array order is result, item, fontSize, flags, which handleGrouped reads by index.
     */
    public void getGrouped(int result, TranslationItem item, int fontSize, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, item, fontSize, flags };
            enqueue(ACTION_GET_GROUPED, processor, args, callback);
        }
    }

    /**
     * Same array layout as searchTranslations. Only the action code differs, and it selects
     * getTranslations instead of search.
     */
    public void getTranslations(int result, String content, int fontSize, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, content, fontSize, flags };
            enqueue(ACTION_GET_TRANSLATIONS, processor, args, callback);
        }
    }

    /**
     * For example, getBySpelling(5, s, f, cb) builds the array {5, s, f}, and cb later receives 5
     * together with the list that was found.
     */
    public void getBySpelling(int result, String spelling, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, spelling, flags };
            enqueue(ACTION_GET_BY_SPELLING, processor, args, callback);
        }
    }

    /**
     * The array holds the caller's list object itself. The worker thread reads that same object
     * later.
     */
    public void getByList(int result, List<Entity.DictItemInfo> entities, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, entities, flags };
            enqueue(ACTION_GET_BY_LIST, processor, args, callback);
        }
    }

    /**
     * Enqueued without a null check because the save returns nothing. The null callback travels
     * along as arg2.
     */
    public void saveItems(List<Entity.DictItemInfo> entities) {
        Object[] args = new Object[] { entities };
        enqueue(ACTION_SAVE_ITEMS, processor, args, null);
    }

    private DataManager(Context context) {
        // Do nothing
    }
}
