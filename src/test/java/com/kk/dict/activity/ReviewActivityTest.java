/*
 * Checks the review screen reached from Home: history rows are saved through the database helper,
 * re-dated through the content provider, and then read back as day groups, a last-time list, tab
 * counts and delete dialogs. Each test seeds rows with history() and daysAgo(). It then opens the
 * screen through openReview() and asserts only after both Home's review count and the grouped
 * adapter are in. The AppDevice.install() rule wraps every test.
 */
package com.kk.dict.activity;

import static com.kk.dict.AppDevice.answer;
import static com.kk.dict.AppDevice.app;
import static com.kk.dict.AppDevice.home;
import static com.kk.dict.AppDevice.open;
import static com.kk.dict.AppDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.DictProvider;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.utils.Entity;
import com.kk.dict.utils.ScreenUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Rule
    public final TestRule install = AppDevice.install();

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). daysAgo and the night-boundary test subtract
     * multiples of it.
     */
    private static final long DAY = 86400000L;

    /** Words met on a detail page, each row then dated at the given time. */
    private static void history(String[] words, long[] times) {
        for (String word : words) {
            // Every word is saved with the same pinyin "py". Only the word is matched later, so
            // the pinyin plays no part in the grouping.
            AsyncDictDatabase.getInstance(app()).saveHistoryQuietly(app(), new HistoryDao.Entry(word, "py"));
        }
        // The loop waits until the row count equals the number of words before re-dating them. An
        // update issued before a row exists would match nothing and leave its time unchanged.
        waitFor(() -> HistoryDao.count(app()) == words.length);
        // times must have at least words.length entries, or the index throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < words.length; i++) {
            ContentValues values = new ContentValues();
            values.put("time", times[i]);
            // Rows are matched by word through "word = ?". A word passed twice would have every
            // matching row end with the later time.
            app().getContentResolver().update(DictProvider.HISTORY_URI, values, "word = ?", new String[] {words[i]});
        }
    }

    /** Times the given number of days before now. */
    private static long[] daysAgo(long... days) {
        // now is read once, so every returned time shares the same base.
        long now = System.currentTimeMillis();
        for (int i = 0; i < days.length; i++) {
            // Overwrites the varargs array in place and returns it. For example, an entry of 7
            // becomes now − 604800000.
            days[i] = now - days[i] * DAY;
        }
        return days;
    }

    private ReviewActivity openReview() {
        HomeActivity home = home();
        // Waits for Home's review count to be filled before tapping the review row.
        waitFor(() -> ((TextView) home.findViewById(R.id.home_review_count_text_id)).length() > 0);
        ReviewActivity review = open(home, home.findViewById(R.id.home_review_line_id), ReviewActivity.class);
        // The review screen sets its expandable adapter only once history has loaded, so
        // assertions after this see the seeded rows.
        waitFor(() -> historyList(review).getExpandableListAdapter() != null);
        return review;
    }

    private static ExpandableListView historyList(ReviewActivity review) {
        return review.findViewById(R.id.review_viewpager_item_view_expandable_listview_id);
    }

    private static ListView lastTimeList(ReviewActivity review) {
        return review.findViewById(R.id.review_viewpager_item_view_listview_id);
    }

    private static String text(ReviewActivity review, int id) {
        return ((TextView) review.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsGroupedByDayAndAWordOpensItsPage() {
        // Ages of 0, 1, 2 and 7 days fall in four separate groups, one word each.
        history(new String[] {"天", "地", "人", "山"}, daysAgo(0, 1, 2, 7));
        ReviewActivity review = openReview();

        ExpandableListAdapter groups = historyList(review).getExpandableListAdapter();
        // Group titles in order, newest day first, paired by index with the words below.
        int[] names = {R.string.taday_text, R.string.yesterday_text, R.string.two_days_ago_text, R.string.week_ago_text};
        String[] words = {"天", "地", "人", "山"};
        assertEquals(4, groups.getGroupCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(app().getString(names[i]), groups.getGroup(i));
            assertEquals(1, groups.getChildrenCount(i));
            assertEquals(words[i], ((Entity.BookListItemInfo) groups.getChild(i, 0)).bookDescription);
        }
        // The last-time tab keeps the newest day only.
        assertEquals(String.format(app().getString(R.string.review_lasttime_text), 1), text(review, R.id.review_lasttime_tv_id));
        assertEquals(String.format(app().getString(R.string.review_history_text), 4), text(review, R.id.review_all_tv_id));
        // The last-time adapter holds one item beyond its words. With only today's "天" its count
        // is 2, and subtracting one leaves the single word.
        assertEquals(1, lastTimeList(review).getAdapter().getCount() - 1);

        // Switches to the last-time tab so its rows are the ones shown.
        review.findViewById(R.id.review_lasttime_tv_id).performClick();
        View row = lastTimeList(review).getChildAt(0);
        assertEquals("天", ((TextView) row.findViewById(R.id.review_listview_children_view_tv_id)).getText().toString());
        row.performClick();
        // The tapped row starts the detail activity with the whole list and the row's index. The
        // -1 default would make list.get throw if the index extra were absent.
        Intent detail = shadowOf(review).getNextStartedActivity();
        assertEquals(DetailSlidingActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<Entity.BookListItemInfo> list = detail.getParcelableArrayListExtra("list");
        assertEquals("天", list.get(detail.getIntExtra("index", -1)).bookDescription);
    }

    @Test
    public void lastTimeIsTheNewestWordsDayEvenWithinADay() {
        // Yesterday's last moment is less than a day ago, yet a day other than today.
        long yesterdayNight = ScreenUtils.getTodayOffset() - 1;
        // The second word lies two days earlier still, so the newest day holds only "地".
        history(new String[] {"地", "人"}, new long[] {yesterdayNight, yesterdayNight - 2 * DAY});
        ReviewActivity review = openReview();
        assertEquals(String.format(app().getString(R.string.review_lasttime_text), 1), text(review, R.id.review_lasttime_tv_id));
        assertEquals("地", ((Entity.BookListItemInfo) lastTimeList(review).getAdapter().getItem(0)).bookDescription);
    }

    @Test
    public void longPressDeletesOneWordOnlyAfterYes() {
        // Both words are dated today, so both rows sit in the last-time list.
        history(new String[] {"天", "地"}, daysAgo(0, 0));
        ReviewActivity review = openReview();
        ListView list = lastTimeList(review);

        list.getChildAt(0).performLongClick();
        // Answering no leaves the count at two.
        answer(false);
        assertEquals(2, HistoryDao.count(app()));

        list.getChildAt(0).performLongClick();
        answer(true);
        // After a yes, the adapter count drops to 2: the one remaining word plus the extra item.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, HistoryDao.count(app()));
        // Today's group in the history tab shrinks to one child as well.
        assertEquals(1, historyList(review).getExpandableListAdapter().getChildrenCount(0));
        assertEquals(String.format(app().getString(R.string.review_history_text), 1), text(review, R.id.review_all_tv_id));

        // Deleting the last word closes the screen.
        list.getChildAt(0).performLongClick();
        answer(true);
        // The screen finishes once nothing is left to review.
        waitFor(review::isFinishing);
        assertEquals(0, HistoryDao.count(app()));
    }

    @Test
    public void deleteAllClearsHistoryOnlyAfterYes() {
        // The three words lie on three different days; delete all must clear every one of them.
        history(new String[] {"天", "地", "人"}, daysAgo(0, 1, 7));
        ReviewActivity review = openReview();
        View deleteAll = review.findViewById(R.id.review_viewpager_item_view_delete_all_btn_id);

        deleteAll.performClick();
        answer(false);
        assertEquals(3, HistoryDao.count(app()));

        deleteAll.performClick();
        answer(true);
        waitFor(review::isFinishing);
        assertEquals(0, HistoryDao.count(app()));
        // A toast confirms the clearing after the screen finishes.
        assertEquals(app().getString(R.string.favorite_book_deleteall_toast_text), ShadowToast.getTextOfLatestToast());
    }
}
