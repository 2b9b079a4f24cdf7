package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.listener.cache.MovieData;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.MovieStore;

/**
 * Lazily created singleton for sentence loading and studied-state checks on worker threads.
 */
public class StudyManager extends TaskDispatcher {

    private class StudyProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            switch (task.type) {
                case ACTION_QUERY_SENTENCE:
                    handleSentenceQuery(task.arg1, task.arg2);
                    break;
                case ACTION_CHECK_STUDIED:
                    handleStudiedCheck(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match querySentence: result code, id, flags.
         */
        private void handleSentenceQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            MovieData data = MovieCache.getInstance().getById(id, flags);
            postResult(result, arg2, data);
        }

        /**
         * The args have no flags, matching checkStudied; the boolean is autoboxed as the result
         * data.
         */
        private void handleStudiedCheck(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            boolean studied = MovieStore.getInstance().hasMovie(id);
            postResult(result, arg2, studied);
        }
    }

    private static final int ACTION_QUERY_SENTENCE = 1;
    private static final int ACTION_CHECK_STUDIED = 2;

    private static StudyManager instance;

    /**
     * Unsynchronized lazy init; call it from the thread that should receive results.
     */
    public static StudyManager getInstance(Context context) {
        if (instance == null) {
            instance = new StudyManager(context);
        }
        return instance;
    }

    private StudyProcessor processor = new StudyProcessor();

    /**
     * With a null callback nothing is queued.
     */
    public void querySentence(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_QUERY_SENTENCE, processor, args, callback);
        }
    }

    public void checkStudied(int result, int id, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id };
            enqueue(ACTION_CHECK_STUDIED, processor, args, callback);
        }
    }

    private StudyManager(Context context) {
        // Do nothing.
    }
}
