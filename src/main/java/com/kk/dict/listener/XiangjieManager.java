/*
 * Runs detailed-entry lookups by id against XiangjieDatabase on the shared worker pool.
 * queryXiangjie packs the result code, id and flags into an array and enqueues it.
 * XiangjieProcessor unpacks the array on a worker thread, queries the database and posts the
 * record back to the callback with the result code.
 */
package com.kk.dict.listener;

import android.content.Context;

import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.xiangjie.XiangjieDao.XiangjieRecord;
import com.kk.dict.utils.DebugUtils;

public class XiangjieManager extends TaskDispatcher {

    private class XiangjieProcessor implements TaskDispatcher.TaskHandler {

        @Override
        public void execute(Task task) {
            // An unknown action code reaches failIfDebuggable and posts nothing, so the callback
            // is not called.
            switch (task.type) {
                case ACTION_QUERY_XIANGJIE:
                    handleXiangjieQuery(task.arg1, task.arg2);
                    break;
                default:
                    DebugUtils.failIfDebuggable(task.type);
            }
        }

        /**
         * The args layout must match queryXiangjie: result code, id, flags.
         */
        private void handleXiangjieQuery(Object arg1, Object arg2) {
            Object[] args = (Object[]) arg1;
            int result = (Integer) args[0];
            int id = (Integer) args[1];
            long flags = (Long) args[2];
            // Whatever queryById returns, including null, is posted unchanged.
            XiangjieRecord entry = XiangjieDatabase.getInstance().queryById(id, flags);
            postResult(result, arg2, entry);
        }
    }

    private final static int ACTION_QUERY_XIANGJIE = 1;

    private static XiangjieManager instance;

    /**
     * The singleton is created lazily on first use. The context argument is not stored.
     */
    public static XiangjieManager getInstance(Context context) {
        if (instance == null) {
            instance = new XiangjieManager(context);
        }
        return instance;
    }

    private XiangjieProcessor processor = new XiangjieProcessor();

    /**
     * A null callback means nothing could receive the result, so the request is dropped without
     * being queued.
     */
    public void queryXiangjie(int result, int id, long flags, ResultCallback callback) {
        if (callback != null) {
            Object[] args = new Object[] { result, id, flags };
            enqueue(ACTION_QUERY_XIANGJIE, processor, args, callback);
        }
    }

    private XiangjieManager(Context context) {
        // Do nothing
    }
}
