/*
 * Turns movie requests into dispatcher tasks. queryMovie and checkMovie pack a result code, an id
 * and, for queries, the flags into an Object array, then enqueue it with the shared MovieProcessor
 * and the caller's callback. MovieProcessor.execute picks the handler by task type. It either
 * reads the movie record from MovieCache or asks MovieStore whether the id has a movie, then hands
 * the outcome and the callback to postResult. Requests with a null callback are dropped before
 * enqueueing.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.listener.cache.MovieData;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.MovieStore;

/**
 * Lazily created singleton for stroke-movie loading and checks on worker threads.
 */
public class MovieManager extends TaskDispatcher {

    private class MovieProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // Type codes come from the two ACTION constants passed to enqueue; any other value
            // goes to DebugUtils.failIfDebuggable.
            switch (task.type) {
                case ACTION_QUERY_MOVIE:
                    handleMovieQuery(task.arg1, task.arg2);
                    break;
                case ACTION_CHECK_MOVIE:
                    handleMovieCheck(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match queryMovie: result code, id, flags.
         */
        private void handleMovieQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            // data is null when the package is missing or holds no movie for the id, and that null
            // is posted as the result.
            MovieData data = MovieCache.getInstance().getById(id, flags);
            postResult(result, arg2, data);
        }

        /**
         * The args have no flags, matching checkMovie; the boolean is autoboxed as the result
         * data.
         */
        private void handleMovieCheck(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            boolean found = MovieStore.getInstance().hasMovie(id);
            postResult(result, arg2, found);
        }
    }

    private static final int ACTION_QUERY_MOVIE = 1;
    private static final int ACTION_CHECK_MOVIE = 2;

    private static MovieManager instance;

    public static MovieManager getInstance(Context context) {
        if (instance == null) {
            instance = new MovieManager(context);
        }
        return instance;
    }

    /**
     * One processor instance handles both task types for this manager.
     */
    private MovieProcessor processor = new MovieProcessor();

    public void queryMovie(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_QUERY_MOVIE, processor, args, callback);
        }
    }

    public void checkMovie(int result, int id, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id };
            enqueue(ACTION_CHECK_MOVIE, processor, args, callback);
        }
    }

    private MovieManager(Context context) {
        // Do nothing.
    }
}
