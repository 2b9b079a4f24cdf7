package com.kk.dict.diagnostics;

import android.content.Context;
import android.util.Log;

/**
 * Event and error reporting. There is no analytics service to report to, so every call is
 * written to the log; no call throws, and null contexts and values are accepted.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void init(Context context) {
        log(Log.INFO, "init " + name(context));
    }

    public static void onResume(Context context) {
        log(Log.DEBUG, "resume " + name(context));
    }

    public static void onPause(Context context) {
        log(Log.DEBUG, "pause " + name(context));
    }

    /**
     * The context is ignored; only the event id is logged.
     */
    public static void onEvent(Context context, String eventId) {
        log(Log.INFO, eventId);
    }

    public static void onEventWithParam(Context context, String eventId, String key, String value) {
        log(Log.INFO, eventId + " {" + key + "=" + value + "}");
    }

    public static void onEventWithTwoParams(Context context, String eventId, String key1, String value1,
            String key2, String value2) {
        log(Log.INFO, eventId + " {" + key1 + "=" + value1 + ", " + key2 + "=" + value2 + "}");
    }

    /**
     * Logged at WARN, so errors stand apart from events at INFO and DEBUG.
     */
    public static void reportError(String location, String message) {
        log(Log.WARN, location + ": " + message);
    }

    private static String name(Context context) {
        // Only the class's simple name is logged.
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    /**
     * Every public call ends here. String.valueOf turns a null message into "null" before it
     * reaches Log.println.
     */
    private static void log(int priority, String message) {
        try {
            Log.println(priority, TAG, String.valueOf(message));
        } catch (RuntimeException ignored) {
            // Reporting must never break the caller.
        }
    }
}
