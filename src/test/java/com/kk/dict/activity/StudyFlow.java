package com.kk.dict.activity;

import static com.kk.dict.AppDevice.next;
import static com.kk.dict.AppDevice.settle;
import static com.kk.dict.AppDevice.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.studys.R;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The way through the study screens from Home, and what their pages show. */
final class StudyFlow {

    /**
     * Only static helpers; never instantiated.
     */
    private StudyFlow() {
    }

    /** Taps Home's study row and returns the book list once its lessons are in. */
    static BookListActivity bookList(HomeActivity home) {
        home.findViewById(R.id.home_study_line_id).performClick();
        BookListActivity list = next(home, BookListActivity.class).get();
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        // The adapter and the rows arrive later than the activity, so both are waited for.
        waitFor(() -> listView.getAdapter() != null && listView.getChildCount() > 0);
        return list;
    }

    /** Taps the word at {@code position} of the book list and returns its detail pages. */
    static ActivityController<DetailSlidingActivity> detail(BookListActivity list, int position) {
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        // No row view is passed; the position also serves as the item id.
        listView.performItemClick(null, position, position);
        ActivityController<DetailSlidingActivity> detail = next(list, DetailSlidingActivity.class);
        // Settling lets the detail pages load their words before the pager is searched.
        settle();
        return detail;
    }

    /** The attached page whose texts start with {@code start}. */
    static View page(Activity activity, String start) {
        ViewGroup pager = activity.findViewById(R.id.detail_sliding_viewpager_id);
        // Only pages the pager has attached are searched, so a page far from the current one is
        // not found.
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
        // Hidden or gone subtrees add nothing, so collapsed sections do not show up in the text.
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
            // A WebView that was never given data adds null, so the positions still match the
            // order of the WebViews.
            out.add(load == null ? null : load.data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(pages(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
