/*
 * Exercises the start-up paths. It covers the first-run press and book choice on the splash screen
 * leading to Home, a returning launch, and Home's counters, buttons and back-twice exit. It also
 * covers textbook switching, how the launcher treats existing dictionary files, a missing SD card,
 * Home opened without a book, and the order SplashView needs among its delay, update and all-done
 * calls. Activities are built with Robolectric, started intents are followed through
 * AppDevice.next or the activity shadow, and background work is awaited with AppDevice.waitFor.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.model.DictDatabase;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.view.SplashView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start's jobs from the launcher: first run, returning launch, Home and switching textbook,
 * each from a fresh install on a device with a mounted SD card as LaunchApp sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule install = AppDevice.install();

    @Test
    public void firstRunOpensHomeWithTheChosenBook() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The third press line is visible only once the press list has loaded, so the test waits
        // for it before reading its texts.
        View press = splash.findViewById(R.id.splash_first_choose_press_line_3);
        AppDevice.waitFor(() -> press.isShown());
        assertEquals("鄂教版", text(splash, R.id.splash_first_choose_press_tv_3));
        assertEquals("湖北等地使用", text(splash, R.id.splash_first_choose_press_use_area_tv_3));
        press.performClick();
        ListView books = (ListView) splash.findViewById(R.id.choose_book_content_listview_id);
        AppDevice.waitFor(() -> books.getChildCount() > 0);
        assertEquals("一年级上学期", text(books.getChildAt(0), R.id.choose_graded_content_item_text_id));
        // Choosing the first grade's button closes the splash and saves the book.
        books.getChildAt(0).findViewById(R.id.choose_graded_content_item_button_id).performClick();

        assertTrue(splash.isFinishing());
        // That press's first book is saved as book 4.
        AppDevice.waitFor(() -> BookTable.getBookInfo(context).bookId == 4);
        Activity home = AppDevice.next(splash, HomeActivity.class).get();
        assertEquals("鄂教版一年级上", text(home, R.id.home_book_name_text_id));
        // No lesson has been studied yet for the new book.
        assertEquals("学习进度：未开始", text(home, R.id.home_study_count_text_id));
    }

    @Test
    public void secondLaunchGoesStraightToHome() throws Exception {
        // A saved book makes the splash skip the press chooser, so its container is never
        // inflated.
        AppDevice.saveBook();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.linear_choose_press_container));
        AppDevice.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home receives book id 1 and the press name as extras.
        assertEquals(1, next.getIntExtra(HomeActivity.EXTRA_BOOK_ID, 0));
        assertEquals("人教版", next.getStringExtra(HomeActivity.EXTRA_PRESS_NAME));
    }

    @Test
    public void homeCountsHistoryAndFavouritesAndOpensReview() throws Exception {
        HistoryDao.insert(context, new HistoryDao.Entry("天", "tiān"));
        HistoryDao.insert(context, new HistoryDao.Entry("地", "dì"));
        FavoriteDao.insert(context, new FavoriteDao.Entry("山水", "shān#shuǐ"));
        // Stores lesson index 1 with its title, which Home shows as the study progress.
        SettingStore.setLastTime(context, 1, "2 大小多少");
        Activity home = Robolectric.buildActivity(HomeActivity.class, AppDevice.homeIntent()).setup().get();
        // Home fills its counts after a load, so the test waits for the favourites count and then
        // reads the review count.
        AppDevice.waitFor(() -> text(home, R.id.home_favorite_count_text_id).equals("1个"));
        assertEquals("2个", text(home, R.id.home_review_count_text_id));
        // The progress line repeats the saved lesson title.
        assertEquals("学习进度：2 大小多少", text(home, R.id.home_study_count_text_id));
        home.findViewById(R.id.home_review_line_id).performClick();
        assertEquals(ReviewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_favorite_line_id).performClick();
        assertEquals(FavoritesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWithNothingToReviewToastsAndLeavesOnSecondBack() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class, AppDevice.homeIntent()).setup().get();
        // With empty history and favourites, the counts read "0个".
        AppDevice.waitFor(() -> text(home, R.id.home_favorite_count_text_id).equals("0个"));
        home.findViewById(R.id.home_review_line_id).performClick();
        assertEquals("还没有要复习的生字", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_favorite_line_id).performClick();
        assertEquals("收藏夹是空的", ShadowToast.getTextOfLatestToast());
        // Neither row starts an activity when its list is empty; each only toasts.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The first back press only toasts a prompt; the second finishes Home.
        home.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchingTextbookOpensHomeWithTheNewBookFromTheStart() throws Exception {
        // Switching starts from Home, reached by a returning launch that has put the dictionary in place.
        secondLaunchGoesStraightToHome();
        // A saved lesson that the new book must not carry over: progress reads 未开始 below.
        SettingStore.setLastTime(context, 1, "2 大小多少");
        Activity presses = Robolectric.buildActivity(ChoosePressActivity.class).setup().get();
        // The fourth press line, which loads like the one on the splash.
        View press = presses.findViewById(R.id.choose_press_line_4);
        AppDevice.waitFor(() -> press.isShown());
        assertEquals("北师大版", text(presses, R.id.choose_press_tv_4));
        press.performClick();
        Activity chooser = AppDevice.next(presses, ChooseBookActivity.class).get();
        ListView books = (ListView) chooser.findViewById(R.id.choose_book_content_listview_id);
        AppDevice.waitFor(() -> books.getChildCount() > 0);
        books.getChildAt(0).findViewById(R.id.choose_graded_content_item_button_id).performClick();

        // That press's first book is saved as book 5.
        AppDevice.waitFor(() -> BookTable.getBookInfo(context).bookId == 5);
        Activity home = AppDevice.next(chooser, HomeActivity.class).get();
        // The new book id reaches Home as an extra.
        assertEquals(5, home.getIntent().getIntExtra(HomeActivity.EXTRA_BOOK_ID, 0));
        assertEquals("北师大版一年级上", text(home, R.id.home_book_name_text_id));
        assertEquals("学习进度：未开始", text(home, R.id.home_study_count_text_id));
    }

    @Test
    public void launcherReplacesAnOlderDictionaryAndKeepsACurrentOne() {
        String dict = DictDatabase.getInstance().getDictDir();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(dict + "vocabulary.db", null);
        // vocabulary.db is given version 1 on disk.
        old.setVersion(1);
        old.close();
        SQLiteDatabase current = SQLiteDatabase.openOrCreateDatabase(dict + "xiangjie_studys.db", null);
        current.execSQL("CREATE TABLE kept (_id INTEGER)");
        // xiangjie_studys.db is given an extra table and the bundled version, so a replaced file
        // would lose the table.
        current.setVersion(3); // the version in the bundled xiangjie_studys.info
        current.close();

        AppDevice.launchHome();

        // After launch the dictionary reports version 2.
        assertEquals(2, DictDatabase.getInstance().getVersion());
        SQLiteDatabase xiangjie = SQLiteDatabase.openDatabase(dict + "xiangjie_studys.db", null, SQLiteDatabase.OPEN_READONLY);
        // The extra table survives, so the current-version file was kept.
        assertEquals(1, DatabaseUtils.queryNumEntries(xiangjie, "sqlite_master", "name = 'kept'"));
        xiangjie.close();
    }

    @Test
    public void withoutAnSdCardTheLauncherSaysSoAndBackLeaves() {
        // Removed external storage makes the splash show its open-failed prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDevice.waitFor(() -> text(splash, R.id.text_update_failed_prompt).equals(
                context.getString(R.string.splash_open_failed)));
        // Both the down and the up event are sent, making a full back key press.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeWithoutABookFinishes() {
        // Book id 0 in the extra is enough to make Home finish during create.
        Intent intent = AppDevice.homeIntent().putExtra(HomeActivity.EXTRA_BOOK_ID, 0);
        assertTrue(Robolectric.buildActivity(HomeActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void returningSplashOpensHomeOnceAllIsDoneAndNotAfterTheUserLeft() {
        BookTable.BookInfo book = new BookTable.BookInfo(1);
        // A book with id 1 and a nonzero time, given to both SplashViews.
        book.time = 1;
        // The ad ends after the delay and the update.
        Activity waiting = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView splash = new SplashView(waiting);
        splash.setBookInfo(book);
        // Lets two seconds of main-looper time pass so the delay ends before the update completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.setUpdateComplete(true);
        // The delay and the update alone do not start Home; onAllDone is still needed.
        assertNull(shadowOf(waiting).getNextStartedActivity());
        splash.onAllDone();
        // Only after onAllDone is Home started.
        assertEquals(HomeActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());

        // Back once the update and the ad are done, before the delay ends.
        Activity left = Robolectric.buildActivity(Activity.class).setup().get();
        SplashView leaving = new SplashView(left);
        leaving.setBookInfo(book);
        leaving.setUpdateComplete(true);
        leaving.onAllDone();
        // finishIfUpdated, called after the update and all-done but before the delay, finishes the
        // activity. The later delay then starts nothing.
        leaving.finishIfUpdated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        // Reads from the window's decor view so any view in the activity can be found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
