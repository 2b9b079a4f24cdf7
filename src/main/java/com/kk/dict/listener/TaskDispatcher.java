/*
 * Provides the shared background executor for the manager singletons. enqueue wraps a request in a
 * Task that carries its own TaskHandler, and one static queue feeds a fixed pool of worker
 * threads. Each handler calls postResult, which sends a message to the owning dispatcher's
 * ResultHandler, so callbacks run on that handler's thread.
 */
package com.kk.dict.listener;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.diagnostics.Analytics;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TaskDispatcher {

    protected interface TaskHandler {
        void execute(Task task);
    }

    public interface ResultCallback {
        void onResult(int result, Object object);
    }

    protected static class Task {
        int type;
        TaskHandler runner;
        Object arg1;
        Object arg2;

        Task(int type, TaskHandler runner, Object arg1, Object arg2) {
            this.type = type;
            this.runner = runner;
            this.arg1 = arg1;
            this.arg2 = arg2;
        }
    }

    protected static class TaskResult {
        int code;
        Object callback;
        Object data;
    }

    private static final int THREAD_LIMIT = 4;

    /**
     * Static, so every subclass instance feeds the same queue and the same worker threads.
     */
    private static BlockingQueue<Task> taskQueue;

    static {
        // For example, 8 processors give 4 worker threads, and 2 processors give 2.
        int num = Math.min(THREAD_LIMIT, Runtime.getRuntime().availableProcessors());

        taskQueue = new LinkedBlockingQueue<TaskDispatcher.Task>();

        WorkerThread[] threads = new WorkerThread[num];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new WorkerThread(taskQueue, "DictWorkThread: " + i);
            threads[i].start();
        }
    }

    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper and throws if
     * that thread has none. So each manager's first getInstance call must happen on a Looper
     * thread.
     */
    private Handler handler = new ResultHandler(this);

    protected static final int MSG_RESULT = 1;

    protected TaskDispatcher() {
    }

    protected static class WorkerThread extends Thread {

        protected BlockingQueue<Task> queue;

        protected WorkerThread(BlockingQueue<Task> queue, String name) {
            super(name);
            this.queue = queue;
        }

        @Override
        public void run() {
            try {
                // A worker exits only when interrupted; an exception thrown by a task is reported
                // and the worker goes on with the next one.
                while (true) {
                    // take blocks until a task arrives, so idle workers wait here.
                    Task task = queue.take();
                    try {
                        // The runner stored in the task decides how it is handled. This lets one
                        // queue serve every manager.
                        task.runner.execute(task);
                    } catch (RuntimeException e) {
                        // Frame 0 of a fresh Throwable is this run method, so the report names
                        // this line, followed by the exception text.
                        StackTraceElement ste = new Throwable().getStackTrace()[0];
                        Analytics.reportError(ste.getFileName() + ":" + ste.getLineNumber(), e.toString());
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }

    protected void enqueue(int type, TaskHandler runner, Object arg1, Object arg2) {
        // add never blocks on this unbounded queue. With more than one worker, tasks can finish in
        // a different order from the one they were enqueued in.
        taskQueue.add(new Task(type, runner, arg1, arg2));
    }

    protected void postResult(int result, Object callback, Object data) {
        TaskResult res = new TaskResult();
        res.code = result;
        res.callback = callback;
        res.data = data;
        Message msg = new Message();
        msg.what = MSG_RESULT;
        msg.obj = res;
        // The TaskResult travels as msg.obj and is unpacked by ResultHandler on its own thread.
        handler.sendMessage(msg);
    }
}
