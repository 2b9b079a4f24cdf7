/*
 * Follows the study screens from Home through StudyFlow. The tests cover the book list and its
 * lesson grid, the text and loaded HTML of character and word pages, history added by swiping, the
 * word-group page, and the favourites header. They also cover font size set from the menu and
 * right after swipes, a narrow word page, broadcasts after the pages are destroyed, and the
 * content views' blank state and load-listener polling. Loaded HTML is checked by its style prefix
 * and its ending rather than in full.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.Entity;
import com.kk.dict.view.CizuDetailContentView;
import com.kk.dict.view.DetailContentView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The study jobs, each from Home with a saved book as the launcher leaves it. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Rule
    public final TestRule install = AppDevice.install();

    /**
     * Style prefixes that open each page's loaded HTML: 16px for the small size and 24px for the
     * big one.
     */
    private static final String CSS_SMALL = "<style type=\"text/css\">body{font-size:16px;";
    private static final String CSS_BIG = "<style type=\"text/css\">body{font-size:24px;";

    /**
     * Runs on a 360dp-tall screen.
     */
    @Test
    @Config(qualifiers = "h360dp")
    public void bookListShowsLessonsJumpsByGridAndHomeShowsTheSavedLesson() {
        HomeActivity home = AppDevice.launchHome();
        BookListActivity list = StudyFlow.bookList(home);
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        // texts() runs the visible texts together: the lesson number and title, then the first
        // word and its pinyin.
        assertEquals("1 天地人天tiān", StudyFlow.texts(listView.getChildAt(0)));
        assertEquals("天地tiān dì", StudyFlow.texts(listView.getChildAt(3)));
        assertEquals("一年级上", ((TextView) list.findViewById(R.id.book_list_title_text_id)).getText());

        list.findViewById(R.id.book_list_navigation_window_textview_id).performClick();
        GridView grid = list.findViewById(R.id.book_list_popupwindow_gridview_id);
        assertEquals(View.VISIBLE, list.findViewById(R.id.book_list_popupwindow_line_id).getVisibility());
        // The grid holds two lessons; tapping item 1 jumps the list to lesson 2 and hides the
        // popup.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        AppDevice.idle();
        assertEquals(View.GONE, list.findViewById(R.id.book_list_popupwindow_line_id).getVisibility());
        assertEquals("2 大小多少大dà", StudyFlow.texts(listView.getChildAt(0)));

        list.onBackPressed();
        // Leaving the list saves lesson index 5, which is awaited before Home is resumed by hand.
        AppDevice.waitFor(() -> SettingStore.getLastTimeIndex(list) == 5);
        // Calling onResume directly makes Home reread the saved lesson.
        home.onResume();
        assertEquals("学习进度：2 大小多少",
                ((TextView) home.findViewById(R.id.home_study_count_text_id)).getText().toString());
    }

    @Test
    public void characterAndWordPagesShowDecryptedDataAndSwipingAddsHistory() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0).get();
        View tian = StudyFlow.page(detail, "天[tiān]");
        assertTrue(StudyFlow.texts(tian), StudyFlow.texts(tian).startsWith(
                "天[tiān]部首：一笔画：4画结构：独体结构部外：3画补充说明基本解释词语成语详细解释"));
        List<String> html = StudyFlow.pages(tian);
        // Of the character page's WebViews, index 1 holds the basic explanation and index 2 the
        // detailed one with its pinyin in bold.
        assertEquals(CSS_SMALL, html.get(1).substring(0, CSS_SMALL.length()));
        assertTrue(html.get(1).endsWith("</style><p>天空：蓝～。～上有白云。</p>"));
        assertTrue(html.get(2).endsWith("</style><p><b>tiān</b> 天空：蓝～。～上有白云。</p>"));
        // Opening both toggle headers shows the word and idiom sections in the page text.
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id).performClick();
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id).performClick();
        assertTrue(StudyFlow.texts(tian), StudyFlow.texts(tian).contains("词语天地成语天长地久"));

        ((ViewPager) detail.findViewById(R.id.detail_sliding_viewpager_id)).setCurrentItem(3);
        AppDevice.settle();
        // The word page for 天地 is found by its leading text once the swipe to item 3 has settled.
        View tiandi = StudyFlow.page(detail, "天地拼音：");
        assertEquals("天地拼音：[ tiān dì ]近义词：乾坤", StudyFlow.texts(tiandi));
        assertTrue(StudyFlow.pages(tiandi).get(0).endsWith("</style><p>天和地：～万物。</p>"));
        List<HistoryDao.Entry> history = HistoryDao.getAll(detail);
        // History holds the two visited pages, newest first: 天地 then 天.
        assertEquals(2, history.size());
        assertEquals("天地", history.get(0).word);
        assertEquals("天", history.get(1).word);
    }

    @Test
    public void wordGroupButtonOpensItsPage() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0).get();
        View tian = StudyFlow.page(detail, "天[tiān]");
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id).performClick();
        // The idiom's button is found by its tag, which is the idiom itself.
        tian.findViewWithTag("天长地久").performClick();
        // The word-group page starts later, so the test waits for the intent before following it.
        AppDevice.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CizuDetailActivity cizu = AppDevice.next(detail, CizuDetailActivity.class).get();
        AppDevice.settle();
        View content = cizu.findViewById(android.R.id.content);
        assertTrue(StudyFlow.texts(content), StudyFlow.texts(content).contains(
                "天长地久拼音：[ tiān cháng dì jiǔ ]近义词：地久天长"));
        assertTrue(StudyFlow.pages(content).get(0).endsWith("<p>跟天和地存在的时间一样长，形容永久不变。</p>"));
        // Opening the word-group page adds it to the top of history.
        assertEquals("天长地久", HistoryDao.getAll(cizu).get(0).word);
    }

    @Test
    public void headerAddsAndRemovesTheWordFromFavourites() {
        // Position 1 of the book list is "地".
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 1).get();
        View add = detail.findViewById(R.id.header_collection_button_id);
        View remove = detail.findViewById(R.id.header_cancel_collection_button_id);
        add.performClick();
        AppDevice.waitFor(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        // The favourite is stored with the word's pinyin.
        assertEquals("dì", FavoriteDao.findByWord(detail, "地").pinyin);

        remove.performClick();
        AppDevice.waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, remove.getVisibility());
        assertNull(FavoriteDao.findByWord(detail, "地"));
    }

    @Test
    public void fontSizeFromTheMoreMenuRerendersThePages() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0).get();
        detail.findViewById(R.id.header_more_button_id).performClick();
        // The font-size button sits in the latest popup window, and the size choice sits in the
        // dialog it opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.header_fontsize_button_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fontsize_big_id).performClick();
        AppDevice.settle();
        // The choice is stored as SettingStore.textSizeLarge.
        assertEquals(SettingStore.textSizeLarge, SettingStore.getTextSize(detail));
        for (String page : new String[] { "天[tiān]", "地[dì]" }) {
            // Every WebView of both attached character pages must have been reloaded with the big
            // style.
            for (String html : StudyFlow.pages(StudyFlow.page(detail, page))) {
                assertTrue(html, html.startsWith(CSS_BIG));
            }
        }
    }

    @Test
    public void fontSizeChangedRightAfterASwipeRerendersThePagesStillLoading() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0).get();
        ViewPager pager = detail.findViewById(R.id.detail_sliding_viewpager_id);
        // The big size is stored before the swipes, so only pages rendered afterwards need it.
        SettingStore.setTextSize(detail, SettingStore.textSizeLarge);
        // The size changes right after each swipe, before the page it brings in has its word.
        for (int page = 1; page <= 7; page++) {
            // Jumps to each page without smooth scrolling and then reports the size change before
            // idling, so the new page is still loading.
            pager.setCurrentItem(page, false);
            detail.onFontSizeChanged(SettingStore.textSizeLarge);
            AppDevice.idle();
        }
        AppDevice.settle();
        // The 大小 page, brought in by one of these swipes, must still end up with the big style.
        assertTrue(StudyFlow.pages(StudyFlow.page(detail, "大小")).get(0).startsWith(CSS_BIG));
    }

    /**
     * Runs on a 90dp-wide screen.
     */
    @Test
    @Config(qualifiers = "w90dp")
    public void wordPageNarrowerThanACellShowsOneCharacterARow() {
        // Less than one 56dp character cell is left beside the margins.
        ArrayList<Entity.BookListItemInfo> words = new ArrayList<Entity.BookListItemInfo>();
        words.add(new Entity.BookListItemInfo(1, "大小", "dà#xiǎo"));
        // The intent carries a one-word list and no index extra.
        Intent intent = new Intent(AppDevice.app(), DetailSlidingActivity.class).putParcelableArrayListExtra("list", words);
        DetailSlidingActivity detail = Robolectric.buildActivity(DetailSlidingActivity.class, intent).setup().get();
        AppDevice.settle();
        View header = StudyFlow.page(detail, "大小").findViewById(R.id.header_view);
        // A header with two children holds one per character of 大小.
        assertEquals(2, ((ViewGroup) header).getChildCount());
    }

    @Test
    public void closedCharacterPagesNoLongerFollowPackageChanges() {
        ActivityController<DetailSlidingActivity> detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0);
        View big = detail.get().findViewById(R.id.detail_text_big_word);
        detail.pause().stop().destroy();
        // Clearing the background lets any later redraw by the destroyed page show up.
        big.setBackground(null);
        // A delete-finished broadcast with type 5 sent after destroy must leave the big-word view
        // untouched.
        LocalBroadcastManager.getInstance(AppDevice.app()).sendBroadcast(new Intent(Constants.ACTION_DELETE_FINISHED)
                .putExtra("param_delete_result", true).putExtra("param_delete_type", 5));
        AppDevice.settle();
        assertNull(big.getBackground());
    }

    @Test
    public void pageContentsTellBlankFromContentAndAskTheirListenerOnEveryLoad() {
        CizuDetailContentView word = new CizuDetailContentView(AppDevice.app());
        word.setWebContent("");
        word.setWebContent("<p>天地</p>");
        // After a blank load followed by a real one, the view is no longer blank.
        assertFalse(word.isContentBlank());
        DetailContentView character = new DetailContentView(AppDevice.app());
        // The character view is attached to an activity before it loads.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(character);
        character.setWebContent("");
        character.setWebContent("<p>天</p>");
        assertFalse(character.isContentBlank());

        // A section that never gets its height uses up the polls of its load, not of the next.
        int[] asked = new int[1];
        // The listener counts each call and returns false every time.
        character.setOnWebViewLoadFinishedListener(view -> {
            asked[0]++;
            return false;
        });
        // Fires the page-load callbacks once for the current load.
        shadowOf((WebView) character.findViewById(R.id.web_content)).performSuccessfulPageLoadClientCallbacks();
        character.setWebContent("<p>地</p>");
        // Two hundred seconds of looper time let the polling for the 地 load run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        int firstLoad = asked[0];
        character.setWebContent("<p>人</p>");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 人 load asks the listener again, so its polls were not used up by the earlier load.
        assertTrue(asked[0] > firstLoad);
    }
}
