/*
 * Provides one background thread that takes TaskItems from a blocking queue in FIFO order and runs
 * the subclass's handleTask on each. postResult wraps a callback and its data in a ResultItem and
 * sends it to a ResultHandler. The constructor builds that handler without a Looper, so results
 * arrive on the thread that constructed the subclass. enqueue can be called from any thread.
 */
package com.kk.dict.studys.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AsyncWorker {
    /**
     * This is the only message code ResultHandler accepts.
     */
    protected static final int WHAT_RESULT = 0;

    protected Context mContext;
    protected Handler mHandler;

    public interface ResultCallback {
        void onResult(int what, Object data);
    }

    protected static class TaskItem {
        int what;
        Object arg1;
        Object arg2;

        TaskItem(int what, Object arg1, Object arg2) {
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }

    protected static class ResultItem {
        int what;
        Object arg1;
        Object arg2;
    }

    protected AsyncWorker(Context context) {
        this.mContext = context.getApplicationContext();
        this.mHandler = new ResultHandler(this);
    }

    protected abstract class WorkerThread extends Thread {
        protected BlockingQueue<TaskItem> mQueue = new LinkedBlockingQueue<TaskItem>();

        protected WorkerThread(String threadName) {
            super(threadName);
        }

        protected void enqueue(int what, Object arg1, Object arg2) {
            TaskItem item = new TaskItem(what, arg1, arg2);
            mQueue.add(item);
        }

        protected void postResult(int what, Object arg1, Object arg2) {
            ResultItem item = new ResultItem();
            item.what = what;
            item.arg1 = arg1;
            item.arg2 = arg2;

            Message msg = new Message();
            msg.what = WHAT_RESULT;
            msg.obj = item;
            mHandler.sendMessage(msg);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks while the queue is empty; an interrupt breaks the loop and ends
                    // the thread.
                    final TaskItem item = mQueue.take();
                    handleTask(item);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        protected abstract void handleTask(TaskItem item);
    }
}
