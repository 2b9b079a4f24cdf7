package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.xiangjie.XiangjieDao.XiangjieRecord;
import com.kk.dict.utils.DebugUtils;

/**
 * Lazily created singleton for xiangjie record lookups by id on worker threads.
 */
public class SentenceManager extends TaskDispatcher {

    private class ReviewProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            switch (task.type) {
                case ACTION_QUERY_REVIEW:
                    handleReviewQuery(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match queryReview: result code, id, flags.
         */
        private void handleReviewQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            XiangjieRecord entry = XiangjieDatabase.getInstance().queryById(id, flags);
            postResult(result, arg2, entry);
        }
    }

    private final static int ACTION_QUERY_REVIEW = 1;

    private static SentenceManager instance;

    /**
     * Unsynchronized lazy init; call it from the thread that should receive results.
     */
    public static SentenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new SentenceManager(context);
        }
        return instance;
    }

    private ReviewProcessor processor = new ReviewProcessor();

    /**
     * With a null callback nothing is queued and no lookup runs.
     */
    public void queryReview(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_QUERY_REVIEW, processor, args, callback);
        }
    }

    private SentenceManager(Context context) {
        // Do nothing
    }
}
