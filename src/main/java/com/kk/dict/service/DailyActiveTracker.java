/*
 * Sends one analytics event per calendar day, keyed by this app's package name, and keeps the time
 * of the last send in private preferences. trackDaily reads that time and compares its local year,
 * month and day with now. When a later day has begun, it saves the current time and then reports
 * the event. start and stop have empty bodies.
 */
package com.kk.dict.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.kk.dict.diagnostics.Analytics;

import java.util.Calendar;
import java.util.Date;

public class DailyActiveTracker {
    private static final String prefsName = "daily_active";
    private static final String timeKey = "time";

    private static final String packagePrefix = "DailyActive_";
    
    private Context context;
    private String trackKey;
    
    public DailyActiveTracker(Context context) {
        this.context = context;
        // Dots become underscores, so a package a.b.c gives the key DailyActive_a_b_c.
        this.trackKey = packagePrefix + this.context.getPackageName();
        trackKey = trackKey.replace(".", "_");
    }
    
    public void start() {
    }
    
    public void stop() {
    }
    
    public void trackDaily() {
        SharedPreferences pref = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Zero is the default for an absent key, so it marks that no time was ever saved.
        long time = pref.getLong(timeKey, 0);
        if (time == 0) {
            // first run.
            saveCurrentTime(pref);
            Analytics.onEvent(context, trackKey);
        } else {
            Date lastRun = new Date(time);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(lastRun);

            Date current = new Date(System.currentTimeMillis());
            Calendar c2 = Calendar.getInstance();
            c2.setTime(current);
            // If the clock reads earlier than the saved time, no branch runs and nothing is sent.
            // The fields are compared from year down. A last run in December against a January of
            // the next year fires on YEAR even though MONTH is smaller. Day 6 against day 5 of the
            // same month fires on DAY_OF_MONTH. The same day fires nothing.
            if (System.currentTimeMillis() > time) {
                if (c2.get(Calendar.YEAR) > c1.get(Calendar.YEAR)) {
                    // run the operation when a new year come.
                    saveCurrentTime(pref);
                    Analytics.onEvent(context, trackKey);
                } else if (c2.get(Calendar.MONTH) > c1.get(Calendar.MONTH)) {
                    // run the operation when a new month come.
                    saveCurrentTime(pref);
                    Analytics.onEvent(context, trackKey);
                } else if (c2.get(Calendar.DAY_OF_MONTH) >
                        c1.get(Calendar.DAY_OF_MONTH)) {
                    // run the operation when two different days.
                    saveCurrentTime(pref);
                    Analytics.onEvent(context, trackKey);
                }
            }
        }
    }
    
    /**
     * commit writes synchronously, so the new time is stored before trackDaily sends the event.
     */
    private void saveCurrentTime(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(timeKey, System.currentTimeMillis());
        editor.commit();
    }
}
