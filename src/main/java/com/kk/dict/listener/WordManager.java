/*
 * Runs pinyin voice lookups against VoiceDatabase on the shared worker pool. Each public method
 * packs its arguments into an Object array and enqueues it with an action code. WordProcessor runs
 * on a worker thread: it unpacks the array by index, queries the database and passes the record or
 * a yes/no answer to postResult. The callback then receives the caller's result code with that
 * data on the handler thread.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.voice.VoiceDatabase;
import com.kk.dict.voice.VoiceDao.VoiceRecord;
import com.kk.dict.utils.DebugUtils;

import java.util.List;

public class WordManager extends TaskDispatcher {

    private class WordProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // An unknown action code reaches failIfDebuggable and posts nothing, so the callback
            // for that request is not called.
            switch (task.type) {
                case ACTION_SEARCH:
                    handleSearch(task.arg1, task.arg2);
                    break;
                case ACTION_CHECK_WORD:
                    handleCheckWord(task.arg1, task.arg2);
                    break;
                case ACTION_CHECK_WORD_LIST:
                    handleCheckWordList(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match searchWords: result code, word, flags.
         */
        private void handleSearch(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String word = (String) args[1];
            // flags was boxed from a long parameter, so it is read as a Long. A mismatched layout
            // throws ClassCastException, which the worker loop reports, and the callback is
            // skipped.
            long flags = (Long) args[2];
            VoiceRecord entry = VoiceDatabase.getInstance().queryEntry(word, flags);
            postResult(result, arg2, entry);
        }

        private void handleCheckWord(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            String word = (String) args[1];
            boolean found = VoiceDatabase.getInstance().containsPinyin(word);
            // The boolean is boxed, so the callback receives a Boolean object as its data.
            postResult(result, arg2, found);
        }

        private void handleCheckWordList(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            @SuppressWarnings("unchecked")
            List<String> words = (List<String>) args[1];
            boolean found = VoiceDatabase.getInstance().containsAllPinyin(words);
            postResult(result, arg2, found);
        }
    }

    /**
     * These codes are read only by WordProcessor. Each Task carries its own runner, so the same
     * numbers in other managers do not clash.
     */
    private static final int ACTION_SEARCH = 1;
    private static final int ACTION_CHECK_WORD = 2;
    private static final int ACTION_CHECK_WORD_LIST = 3;

    private static WordManager instance;

    /**
     * The singleton is created lazily on first use. The context argument is not stored.
     */
    public static WordManager getInstance(Context context) {
        if (instance == null) {
            instance = new WordManager(context);
        }
        return instance;
    }

    private WordProcessor processor = new WordProcessor();

    /**
     * A null callback means nothing could receive the result, so the request is dropped without
     * being queued.
     */
    public void searchWords(int result, String content, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, content, flags };
            enqueue(ACTION_SEARCH, processor, args, callback);
        }
    }

    /**
     * The array has only two entries, result and word, with no flags. This matches
     * handleCheckWord.
     */
    public void checkWord(int result, String content, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, content };
            enqueue(ACTION_CHECK_WORD, processor, args, callback);
        }
    }

    /**
     * The array holds the caller's list object itself. The worker thread reads that same object
     * later.
     */
    public void checkWordList(int result, List<String> words, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, words };
            enqueue(ACTION_CHECK_WORD_LIST, processor, args, callback);
        }
    }

    private WordManager(Context context) {
        // Do nothing
    }
}
