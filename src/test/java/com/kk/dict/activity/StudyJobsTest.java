package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The study jobs, each from Home with a saved book as the launcher leaves it. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Rule
    public final TestRule install = AppDevice.install();

    private static final String CSS_SMALL = "<style type=\"text/css\">body{font-size:16px;";
    private static final String CSS_BIG = "<style type=\"text/css\">body{font-size:24px;";

    @Test
    @Config(qualifiers = "h360dp")
    public void bookListShowsLessonsJumpsByGridAndHomeShowsTheSavedLesson() {
        HomeActivity home = AppDevice.launchHome();
        BookListActivity list = StudyFlow.bookList(home);
        ListView listView = list.findViewById(R.id.book_list_listview_id);
        assertEquals("1 天地人天tiān", StudyFlow.texts(listView.getChildAt(0)));
        assertEquals("天地tiān dì", StudyFlow.texts(listView.getChildAt(3)));
        assertEquals("一年级上", ((TextView) list.findViewById(R.id.book_list_title_text_id)).getText());

        list.findViewById(R.id.book_list_navigation_window_textview_id).performClick();
        GridView grid = list.findViewById(R.id.book_list_popupwindow_gridview_id);
        assertEquals(View.VISIBLE, list.findViewById(R.id.book_list_popupwindow_line_id).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        AppDevice.idle();
        assertEquals(View.GONE, list.findViewById(R.id.book_list_popupwindow_line_id).getVisibility());
        assertEquals("2 大小多少大dà", StudyFlow.texts(listView.getChildAt(0)));

        list.onBackPressed();
        AppDevice.waitFor(() -> SettingStore.getLastTimeIndex(list) == 5);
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
        assertEquals(CSS_SMALL, html.get(1).substring(0, CSS_SMALL.length()));
        assertTrue(html.get(1).endsWith("</style><p>天空：蓝～。～上有白云。</p>"));
        assertTrue(html.get(2).endsWith("</style><p><b>tiān</b> 天空：蓝～。～上有白云。</p>"));
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id).performClick();
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id).performClick();
        assertTrue(StudyFlow.texts(tian), StudyFlow.texts(tian).contains("词语天地成语天长地久"));

        ((ViewPager) detail.findViewById(R.id.detail_sliding_viewpager_id)).setCurrentItem(3);
        AppDevice.settle();
        View tiandi = StudyFlow.page(detail, "天地拼音：");
        assertEquals("天地拼音：[ tiān dì ]近义词：乾坤", StudyFlow.texts(tiandi));
        assertTrue(StudyFlow.pages(tiandi).get(0).endsWith("</style><p>天和地：～万物。</p>"));
        List<HistoryDao.Entry> history = HistoryDao.getAll(detail);
        assertEquals(2, history.size());
        assertEquals("天地", history.get(0).word);
        assertEquals("天", history.get(1).word);
    }

    @Test
    public void wordGroupButtonOpensItsPage() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 0).get();
        View tian = StudyFlow.page(detail, "天[tiān]");
        tian.findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id).performClick();
        tian.findViewWithTag("天长地久").performClick();
        AppDevice.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CizuDetailActivity cizu = AppDevice.next(detail, CizuDetailActivity.class).get();
        AppDevice.settle();
        View content = cizu.findViewById(android.R.id.content);
        assertTrue(StudyFlow.texts(content), StudyFlow.texts(content).contains(
                "天长地久拼音：[ tiān cháng dì jiǔ ]近义词：地久天长"));
        assertTrue(StudyFlow.pages(content).get(0).endsWith("<p>跟天和地存在的时间一样长，形容永久不变。</p>"));
        assertEquals("天长地久", HistoryDao.getAll(cizu).get(0).word);
    }

    @Test
    public void headerAddsAndRemovesTheWordFromFavourites() {
        DetailSlidingActivity detail = StudyFlow.detail(StudyFlow.bookList(AppDevice.launchHome()), 1).get();
        View add = detail.findViewById(R.id.header_collection_button_id);
        View remove = detail.findViewById(R.id.header_cancel_collection_button_id);
        add.performClick();
        AppDevice.waitFor(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, add.getVisibility());
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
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
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.header_fontsize_button_id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fontsize_big_id).performClick();
        AppDevice.settle();
        assertEquals(SettingStore.textSizeLarge, SettingStore.getTextSize(detail));
        for (String page : new String[] { "天[tiān]", "地[dì]" }) {
            for (String html : StudyFlow.pages(StudyFlow.page(detail, page))) {
                assertTrue(html, html.startsWith(CSS_BIG));
            }
        }
    }
}
