/*
 * Runs character and word lookups against CikuDatabase on the shared worker pool. Each public
 * query packs its arguments into an Object array in a fixed order and enqueues it with an action
 * code. LookupProcessor runs on a worker thread: it switches on the code, unpacks the array by
 * index, queries the database and passes the entry or list to postResult. The callback then
 * receives the caller's result code with that data on the handler thread.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.store.db.CikuDatabase;
import com.kk.dict.store.db.CizuQuery.CizuEntry;
import com.kk.dict.store.db.ZiQuery.ZiEntry;
import com.kk.dict.utils.DebugUtils;

import java.util.List;

public class LookupManager extends TaskDispatcher {

    private class LookupProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // An unknown action code reaches failIfDebuggable and posts nothing, so the callback
            // for that request is not called.
            switch (task.type) {
                case ACTION_QUERY_BY_TEXT:
                    handleTextQuery(task.arg1, task.arg2);
                    break;
                case ACTION_QUERY_BY_ID:
                    handleIdQuery(task.arg1, task.arg2);
                    break;
                case ACTION_QUERY_BY_SPELLING:
                    handleSpellingQuery(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }

        }

        /**
         * The args layout must match queryByText: result code, text, flags.
         */
        private void handleTextQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String text = (String) args[1];
            // flags was boxed from a long parameter, so it is read as a Long. A mismatched layout
            // throws ClassCastException, which the worker loop reports, and the callback is
            // skipped.
            long flags = (Long) args[2];
            // A text query returns a list of ZiEntry. The id and spelling queries below each
            // return a single CizuEntry.
            List<ZiEntry> list = CikuDatabase.getInstance().queryZiEntries(text, flags);
            postResult(result, arg2, list);
        }

        /**
         * The args layout must match queryById: result code, id, flags.
         */
        private void handleIdQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            // Whatever the database returns, including null, is posted unchanged.
            CizuEntry entry = CikuDatabase.getInstance().getCizuById(id, flags);
            postResult(result, arg2, entry);
        }

        /**
         * The args layout must match queryBySpelling: result code, spelling, flags.
         */
        private void handleSpellingQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String spell = (String) args[1];
            long flags = (Long) args[2];
            // The text stored by queryBySpelling is passed to getCizuByCi.
            CizuEntry entry = CikuDatabase.getInstance().getCizuByCi(spell, flags);
            postResult(result, arg2, entry);
        }
    }

    /**
     * These codes are read only by LookupProcessor. Each Task carries its own runner, so the same
     * numbers in other managers do not clash.
     */
    private static final int ACTION_QUERY_BY_TEXT = 1;
    private static final int ACTION_QUERY_BY_ID = 2;
    private static final int ACTION_QUERY_BY_SPELLING = 3;

    private static LookupManager instance;

    /**
     * The singleton is created lazily on first use. The context argument is not stored.
     */
    public static LookupManager getInstance(Context context) {
        if (instance == null) {
            instance = new LookupManager(context);
        }
        return instance;
    }

    private LookupProcessor processor = new LookupProcessor();

    /**
     * A null callback means nothing could receive the result, so the request is dropped without
     * being queued.
     */
    public void queryByText(int result, String text, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, text, flags };
            enqueue(ACTION_QUERY_BY_TEXT, processor, args, callback);
        }
    }

    /**
     * id is boxed as an Integer at index 1, which handleIdQuery casts back.
     */
    public void queryById(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_QUERY_BY_ID, processor, args, callback);
        }
    }

    /**
     * Same array shape as queryByText. Only the action code differs, and it routes the text to
     * getCizuByCi instead of queryZiEntries.
     */
    public void queryBySpelling(int result, String text, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, text, flags };
            enqueue(ACTION_QUERY_BY_SPELLING, processor, args, callback);
        }
    }

    private LookupManager(Context context) {
        // Do nothing
    }
}
