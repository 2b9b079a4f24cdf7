package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.model.DictDatabase;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.AppGlobals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start's jobs from the launcher: first run, returning launch, Home and switching textbook,
 * on a device with a mounted SD card as LaunchApp sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Mounts the SD card, and starts and leaves each test as a fresh install would. The app's
     * databases outlive a test and its SD card here, so the stored card path is pointed at this
     * test's card and the root derived from it again as on start, the dictionary is closed and
     * its folder made as on its first use, and the stored book, history, favourites and progress
     * are cleared.
     */
    @Before
    @After
    public void freshInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        SettingStore.setSdcardPath(context, Environment.getExternalStorageDirectory().getAbsolutePath());
        AppGlobals.channel = SettingStore.getSdcardPath(context) + "/kkdict_studys/";
        DictDatabase.getInstance().close();
        new File(DictDatabase.getInstance().getDictDir()).mkdirs();
        BookTable.updateBookTime(context, true);
        HistoryDao.clearAll(context);
        FavoriteDao.clearAll(context);
        SettingStore.setLastTime(context, 0, "@");
    }

    @Test
    public void firstRunOpensHomeWithTheChosenBook() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View press = splash.findViewById(R.id.splash_first_choose_press_line_3);
        settle(() -> press.isShown());
        assertEquals("鄂教版", text(splash, R.id.splash_first_choose_press_tv_3));
        assertEquals("湖北等地使用", text(splash, R.id.splash_first_choose_press_use_area_tv_3));
        press.performClick();
        ListView books = (ListView) splash.findViewById(R.id.choose_book_content_listview_id);
        settle(() -> books.getChildCount() > 0);
        assertEquals("一年级上学期", text(books.getChildAt(0), R.id.choose_graded_content_item_text_id));
        books.getChildAt(0).findViewById(R.id.choose_graded_content_item_button_id).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        settle(() -> BookTable.getBookInfo(context).bookId == 4);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("鄂教版一年级上", text(home, R.id.home_book_name_text_id));
        assertEquals("学习进度：未开始", text(home, R.id.home_study_count_text_id));
    }

    @Test
    public void secondLaunchGoesStraightToHome() throws Exception {
        BookTable.BookInfo book = new BookTable.BookInfo(1);
        book.bookName = "一年级上";
        book.pressId = 1;
        book.pressName = "人教版";
        BookTable.saveBookInfo(context, book);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.linear_choose_press_container));
        settle(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(HomeActivity.EXTRA_BOOK_ID, 0));
        assertEquals("人教版", next.getStringExtra(HomeActivity.EXTRA_PRESS_NAME));
    }

    @Test
    public void homeCountsHistoryAndFavouritesAndOpensReview() throws Exception {
        HistoryDao.insert(context, new HistoryDao.Entry("天", "tiān"));
        HistoryDao.insert(context, new HistoryDao.Entry("地", "dì"));
        FavoriteDao.insert(context, new FavoriteDao.Entry("山水", "shān#shuǐ"));
        SettingStore.setLastTime(context, 1, "2 大小多少");
        Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
        settle(() -> text(home, R.id.home_favorite_count_text_id).equals("1个"));
        assertEquals("2个", text(home, R.id.home_review_count_text_id));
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
        Activity home = Robolectric.buildActivity(HomeActivity.class, homeIntent()).setup().get();
        settle(() -> text(home, R.id.home_favorite_count_text_id).equals("0个"));
        home.findViewById(R.id.home_review_line_id).performClick();
        assertEquals("还没有要复习的生字", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_favorite_line_id).performClick();
        assertEquals("收藏夹是空的", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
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
        SettingStore.setLastTime(context, 1, "2 大小多少");
        Activity presses = Robolectric.buildActivity(ChoosePressActivity.class).setup().get();
        View press = presses.findViewById(R.id.choose_press_line_4);
        settle(() -> press.isShown());
        assertEquals("北师大版", text(presses, R.id.choose_press_tv_4));
        press.performClick();
        Activity chooser = Robolectric.buildActivity(ChooseBookActivity.class,
                shadowOf(presses).getNextStartedActivity()).setup().get();
        ListView books = (ListView) chooser.findViewById(R.id.choose_book_content_listview_id);
        settle(() -> books.getChildCount() > 0);
        books.getChildAt(0).findViewById(R.id.choose_graded_content_item_button_id).performClick();

        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(5, next.getIntExtra(HomeActivity.EXTRA_BOOK_ID, 0));
        settle(() -> BookTable.getBookInfo(context).bookId == 5);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("北师大版一年级上", text(home, R.id.home_book_name_text_id));
        assertEquals("学习进度：未开始", text(home, R.id.home_study_count_text_id));
    }

    @Test
    public void homeWithoutABookFinishes() {
        Intent intent = homeIntent().putExtra(HomeActivity.EXTRA_BOOK_ID, 0);
        assertTrue(Robolectric.buildActivity(HomeActivity.class, intent).create().get().isFinishing());
    }

    private Intent homeIntent() {
        return new Intent(context, HomeActivity.class).putExtra(HomeActivity.EXTRA_BOOK_ID, 1)
                .putExtra(HomeActivity.EXTRA_BOOK_NAME, "一年级上").putExtra(HomeActivity.EXTRA_PRESS_ID, 1)
                .putExtra(HomeActivity.EXTRA_PRESS_NAME, "人教版");
    }

    /** Lets the main looper and the app's worker threads run until done holds, for at most 10 s. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
