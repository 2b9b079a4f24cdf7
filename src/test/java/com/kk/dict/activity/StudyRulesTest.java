/*
 * Robolectric tests that drive the study screens from the home screen and check the rules they
 * follow: when history rows are written, that failing lookups do not stall the task workers, that
 * a character without word groups hides those sections, that the first-use hint is dismissed for
 * good, and that the last detail page viewed is carried back to the book list and saved. StudyFlow
 * opens the book list and detail screens, and the AppDevice rule sets up each test. Background
 * work is let run through AppDevice.settle, idle or waitFor before each assertion that depends on
 * it.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.kk.dict.AppDevice;
import com.kk.dict.listener.TaskDispatcher;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.Entity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** The rules the study jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {

    /**
     * Every test here runs inside the environment this AppDevice rule installs, and the tests rely
     * on the state it starts them in.
     */
    @Rule
    public final TestRule install = AppDevice.install();

    @Test
    public void historyGetsOneRowPerOpenedWordAndOnlyWhenTheListAsks() {
        HomeActivity home = AppDevice.launchHome();
        BookListActivity list = StudyFlow.bookList(home);
        // Back is pressed on the detail screen for item 0 first, and only then is onResume called
        // on the list, as when the list returns to the front; one history row is expected after
        // that.
        StudyFlow.detail(list, 0).get().onBackPressed();
        list.onResume();
        assertEquals(1, HistoryDao.count(list));
        // The first row returned by getAll is expected to hold the word of the item just opened,
        // and the count rises to two.
        StudyFlow.detail(list, 2).get().onBackPressed();
        assertEquals("人", HistoryDao.getAll(list).get(0).word);
        assertEquals(2, HistoryDao.count(list));

        // Favourites open the pages without asking for history.
        ArrayList<Entity.BookListItemInfo> words = new ArrayList<Entity.BookListItemInfo>();
        // This detail screen is built straight from a one-word "list" extra with no book list
        // behind it, the way favourites open it. After settle the count must still be two, so the
        // detail pages alone add no history.
        words.add(new Entity.BookListItemInfo(1, "天", "tiān"));
        Intent intent = new Intent(home, DetailSlidingActivity.class).putParcelableArrayListExtra("list", words);
        Robolectric.buildActivity(DetailSlidingActivity.class, intent).setup();
        AppDevice.settle();
        assertEquals(2, HistoryDao.count(list));
    }

    @Test
    public void lookupsThatFailLeaveTheWorkersToTheNextOne() {
        // A Vector is used because the task runs on a worker thread while waitFor reads the size
        // on the test thread.
        final List<String> answered = new Vector<String>();
        // The anonymous subclass queues its tasks from its instance initializer, so they start as
        // soon as the dispatcher is built.
        new TaskDispatcher() {
            {
                // More failing lookups than there are workers, as database errors would give.
                for (int i = 0; i < 4; i++) {
                    enqueue(0, task -> {
                        throw new SQLiteException("disk I/O error");
                    }, null, null);
                }
                // This fifth task only records a value. If the four throwing tasks left the
                // workers unusable, it would never run and waitFor would not see a size of one.
                enqueue(0, task -> answered.add("天"), null, null);
            }
        };
        AppDevice.waitFor(() -> answered.size() == 1);
    }

    @Test
    public void characterWithoutWordGroupsShowsNoWordGroupSections() {
        // Home is launched first so that the app is started before the detail screen is built on
        // its own.
        AppDevice.launchHome();
        ArrayList<Entity.BookListItemInfo> words = new ArrayList<Entity.BookListItemInfo>();
        words.add(new Entity.BookListItemInfo(1, "多", "duō"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSlidingActivity.class)
                .putParcelableArrayListExtra("list", words);
        DetailSlidingActivity detail = Robolectric.buildActivity(DetailSlidingActivity.class, intent).setup().get();
        AppDevice.settle();
        // The page is looked up by its heading, which is the character followed by its pinyin in
        // brackets.
        View page = StudyFlow.page(detail, "多[duō]");
        // The page's joined text holds only the character's header fields and its explanation
        // headings. Any word-group heading would add to this string and make the comparison fail.
        assertEquals("多[duō]部首：夕笔画：6画结构：上下结构部外：3画补充说明基本解释详细解释", StudyFlow.texts(page));
        assertEquals(View.GONE, page.findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id).getVisibility());
    }

    @Test
    public void firstUseHintGoesForGoodAndTitleButtonsLeadOn() {
        HomeActivity home = AppDevice.launchHome();
        BookListActivity list = StudyFlow.bookList(home);
        // On the first visit the hint is shown. Clicking its button hides it and stores false as
        // the book-list-more setting.
        View hint = list.findViewById(R.id.book_list_header_more_first_prompt_id);
        assertEquals(View.VISIBLE, hint.getVisibility());
        list.findViewById(R.id.book_list_header_more_first_prompt_button).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        assertFalse(SettingStore.getBookListMore(list));

        // With no favourites saved, the favourite button only shows a toast and starts nothing.
        list.findViewById(R.id.book_list_title_favorite_button_id).performClick();
        assertEquals("收藏夹是空的", ShadowToast.getTextOfLatestToast());
        // The more button opens a popup window. The setting button inside that popup is what
        // starts SettingActivity.
        list.findViewById(R.id.book_list_title_more_button_id).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.header_popup_book_list_header_setting_button_id).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.onBackPressed();
        // The book list is opened again after back, and the hint stays hidden because the stored
        // flag is still false.
        BookListActivity again = StudyFlow.bookList(home);
        assertEquals(View.GONE, again.findViewById(R.id.book_list_header_more_first_prompt_id).getVisibility());
    }

    /**
     * The short h360dp screen keeps row 5 out of view at first, so a first visible position of 5
     * shows that the list scrolled to it.
     */
    @Test
    @Config(qualifiers = "h360dp")
    public void leavingTheLastPageBringsTheListToItsWord() {
        BookListActivity list = StudyFlow.bookList(AppDevice.launchHome());
        ActivityController<DetailSlidingActivity> controller = StudyFlow.detail(list, 0);
        DetailSlidingActivity detail = controller.get();
        // The pager is moved one page at a time, with idle after each move, so every page change
        // is handled on its way to page 5.
        for (int page = 1; page <= 5; page++) {
            ((ViewPager) detail.findViewById(R.id.detail_sliding_viewpager_id)).setCurrentItem(page);
            AppDevice.idle();
        }
        detail.onBackPressed();
        // The activity is paused and stopped after back, so those lifecycle steps have run before
        // its result is read.
        controller.pause().stop();
        Intent result = shadowOf(detail).getResultIntent();
        assertNotNull(result);
        // receiveResult hands the detail screen's result code and intent to the list, as the
        // system does when an activity returns a result.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), result);
        AppDevice.idle();
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        assertEquals(5, listView.getFirstVisiblePosition());
        // The saved index is polled rather than read once, since it is written after the list has
        // moved; the lesson name stored with it is then checked.
        AppDevice.waitFor(() -> SettingStore.getLastTimeIndex(list) == 5);
        assertEquals("2 大小多少", SettingStore.getLastTimeLessonName(list));
    }
}
