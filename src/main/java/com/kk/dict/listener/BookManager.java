/*
 * Runs book and press lookups against DictDatabase on the shared worker pool. Each public getter
 * packs its arguments into an Object array in a fixed order and enqueues it with an action code.
 * BookProcessor runs on a worker thread: it switches on the code, unpacks the array by index,
 * queries the database and passes the data to postResult. The callback then receives the caller's
 * own result code along with that data on the handler thread.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.model.DictDatabase;
import com.kk.dict.model.PressQuery.PressItem;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;

import java.util.ArrayList;
import java.util.List;

public class BookManager extends TaskDispatcher {

    private class BookProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // An unknown action code reaches failIfDebuggable and posts nothing, so that request's
            // callback is not called.
            switch (task.type) {
                case ACTION_GET_ENTITY:
                    handleEntity(task.arg1, task.arg2);
                    break;
                case ACTION_GET_BOOK_LIST_ITEMS:
                    handleBookListItems(task.arg1, task.arg2);
                    break;
                case ACTION_GET_BOOK_LIST:
                    handleBookList(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match getEntity: result code, flags.
         */
        private void handleEntity(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            // If the array layout and these casts disagree, a ClassCastException is thrown. The
            // worker loop reports it and moves on, and the callback is never called.
            int result = (Integer) args[0];
            // flags was boxed from a long parameter, so it comes back as a Long and not an
            // Integer.
            long flags = (Long) args[1];
            Entity.SearchResult entity = DictDatabase.getInstance().loadGroups(flags);
            postResult(result, arg2, entity);
        }

        /**
         * The args layout must match getBookListItems: result code, flags, pressId. Note that flags
         * comes before pressId.
         */
        private void handleBookListItems(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            long flags = (Long) args[1];
            // pressId was boxed from an int, so it is read at index 2 as an Integer.
            int pressId = (Integer) args[2];
            ArrayList<Entity.BookListItemInfo> items = DictDatabase.getInstance().loadBookItems(flags, pressId);
            postResult(result, arg2, items);
        }

        /**
         * The args layout must match getBookList: result code, flags.
         */
        private void handleBookList(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            long flags = (Long) args[1];
            List<PressItem> items = DictDatabase.getInstance().loadPresses(flags);
            postResult(result, arg2, items);
        }
    }

    /**
     * These codes are read only by BookProcessor. Each Task carries its own runner, so other
     * managers can reuse the same numbers without clashing.
     */
    private static final int ACTION_GET_ENTITY = 1;
    private static final int ACTION_GET_BOOK_LIST_ITEMS = 2;
    private static final int ACTION_GET_BOOK_LIST = 3;

    private static BookManager instance;

    /**
     * The singleton is created lazily on first use. The context argument is accepted but not
     * stored.
     */
    public static BookManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookManager(context);
        }
        return instance;
    }

    private BookProcessor processor = new BookProcessor();

    /**
     * A null callback means nothing could receive the result, so the request is dropped without
     * being queued.
     */
    public void getEntity(int result, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, flags };
            enqueue(ACTION_GET_ENTITY, processor, args, callback);
        }
    }

    /**
     * Same array layout as getEntity. Only the action code differs, and it selects loadPresses
     * instead of loadGroups.
     */
    public void getBookList(int result, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, flags };
            enqueue(ACTION_GET_BOOK_LIST, processor, args, callback);
        }
    }

    public void getBookListItems(int result, long flags, int pressId, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, flags, pressId };
            enqueue(ACTION_GET_BOOK_LIST_ITEMS, processor, args, callback);
        }
    }

    private BookManager(Context context) {
        // Do nothing
    }
}
