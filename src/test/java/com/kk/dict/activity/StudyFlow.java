package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.StudysDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The way into the study screens: a device with a mounted SD card, a book saved through the
 * provider as the first-run guide leaves it, and the launcher run until it hands over to Home.
 */
final class StudyFlow {

    private StudyFlow() {
    }

    /**
     * Runs the launcher with book 1 (人教版 一年级上) saved and returns the Home it opens. The
     * provider keeps its database in a static, which would carry one test's rows into the next, so
     * each test starts with a new one and drops it at the end.
     */
    static HomeActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        setDatabase(new StudysDatabase(context, "Studys.db", 2));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        BookTable.BookInfo book = new BookTable.BookInfo(1);
        book.bookName = "一年级上";
        book.pressId = 1;
        book.pressName = "人教版";
        BookTable.saveBookInfo(context, book);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, HomeActivity.class).get();
    }

    /** Lets the next test's provider open a database of its own. */
    static void dropDatabase() {
        settle();
        setDatabase(null);
    }

    private static void setDatabase(StudysDatabase value) {
        try {
            Field database = DictProvider.class.getDeclaredField("sDatabase");
            database.setAccessible(true);
            database.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that {@code from} started last, checking its class, and resumes it. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Taps Home's study row and returns the book list once its lessons are in. */
    static BookListActivity bookList(HomeActivity home) {
        home.findViewById(R.id.home_study_line_id).performClick();
        BookListActivity list = next(home, BookListActivity.class).get();
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        waitFor(() -> listView.getAdapter() != null && listView.getChildCount() > 0);
        return list;
    }

    /** Taps the word at {@code position} of the book list and returns its detail pages. */
    static ActivityController<DetailSlidingActivity> detail(BookListActivity list, int position) {
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        listView.performItemClick(null, position, position);
        ActivityController<DetailSlidingActivity> detail = next(list, DetailSlidingActivity.class);
        settle();
        return detail;
    }

    /** The attached page whose texts start with {@code start}. */
    static View page(Activity activity, String start) {
        ViewGroup pager = activity.findViewById(R.id.detail_sliding_viewpager_id);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).startsWith(start)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page starts with " + start);
    }

    /** The visible texts under {@code view}, in order, run together. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** What the WebViews under {@code view} were last given to load, in order. */
    static List<String> pages(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            out.add(load == null ? null : load.data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(pages(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lets the app's worker threads and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    /** Gives the app's queued work time to finish when there is nothing particular to wait for. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            idle();
        }
    }

    static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
