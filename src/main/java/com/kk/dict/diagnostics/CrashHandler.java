package com.kk.dict.diagnostics;

import android.content.Context;
import android.util.Log;

/**
 * Records an uncaught exception in the log and through Analytics, then hands it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        // Keeps the application context, so the handler holds no activity. A null context throws
        // here.
        this.context = context.getApplicationContext();
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            Log.e("CrashHandler", "crash in " + context.getPackageName() + " on thread " + thread.getName(), e);
            StackTraceElement[] trace = e.getStackTrace();
            // A trace can be empty; the location is then "".
            String location = trace.length > 0 ? trace[0].getFileName() + ":" + trace[0].getLineNumber() : "";
            Analytics.reportError(location, e.toString());
        } catch (Throwable ignored) {
            // Recording must not hide the crash itself.
        }
        // Passed on last, after recording, so the previous handler still decides what happens to
        // the process.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
