/*
 * Drives the favourites list under Robolectric on a fresh install per test. Favourites are added
 * through AsyncDictDatabase and awaited in FavoriteDao. Home is opened for book 1, and its
 * favourite line is tapped to reach the list. The tests check the newest-first order, and that
 * returning from a detail page selects the word reached there. They also check that deleting one
 * favourite or all of them happens only after the confirm dialog's yes.
 */
package com.kk.dict.activity;

import static com.kk.dict.AppDevice.answer;
import static com.kk.dict.AppDevice.app;
import static com.kk.dict.AppDevice.home;
import static com.kk.dict.AppDevice.idle;
import static com.kk.dict.AppDevice.open;
import static com.kk.dict.AppDevice.start;
import static com.kk.dict.AppDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.FavoriteDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /**
     * freshInstall runs before each test, so no favourites carry over from an earlier one, and the
     * app's queued work is let finish afterwards.
     */
    @Rule
    public final TestRule install = AppDevice.install();

    private ActivityController<FavoritesActivity> openFavorites(int count) {
        HomeActivity home = home();
        // Waits until Home has filled its favourite count text before tapping the favourite line.
        waitFor(() -> ((TextView) home.findViewById(R.id.home_favorite_count_text_id)).length() > 0);
        ActivityController<FavoritesActivity> favorites = start(home, home.findViewById(R.id.home_favorite_line_id), FavoritesActivity.class);
        // The list is expected to hold one adapter item more than the favourites, e.g. 4 for 3
        // words. waitFor fails after 10 s if that count never appears.
        waitFor(() -> list(favorites.get()).getAdapter().getCount() == count + 1);
        idle();
        return favorites;
    }

    /** Words added with a detail page's favourite button, the first one oldest. */
    private static void favorites(String... words) {
        for (String word : words) {
            // n is the count expected after this add. Each word is awaited before the next one is
            // added, which fixes the order that makes the first word the oldest.
            int n = FavoriteDao.count(app()) + 1;
            AsyncDictDatabase.getInstance(app()).add(1004, app(), new FavoriteDao.Entry(word, "py"), (what, data) -> { });
            waitFor(() -> FavoriteDao.count(app()) == n);
            idle();
        }
    }

    private static ListView list(FavoritesActivity favorites) {
        return favorites.findViewById(R.id.my_new_word_listview_id);
    }

    private static String word(View row) {
        return ((TextView) row.findViewById(R.id.vocabulary_item_word_text_id)).getText().toString();
    }

    @Test
    public void aSavedWordOpensItsPageAndComesBackSelected() {
        favorites("天", "地", "人");
        ActivityController<FavoritesActivity> controller = openFavorites(3);
        ListView list = list(controller.get());
        // Newest first: 人, added last, is row 0 and 天, added first, is row 2.
        assertEquals("人", word(list.getChildAt(0)));
        assertEquals("天", word(list.getChildAt(2)));

        // Row 1 is 地. Favorites is paused as Android would while the detail page covers it.
        DetailSlidingActivity detail = open(controller.get(), list.getChildAt(1), DetailSlidingActivity.class);
        controller.pause();
        ((ViewPager) detail.findViewById(R.id.detail_sliding_viewpager_id)).setCurrentItem(2);
        detail.onBackPressed();
        // The test delivers the result itself: it takes the request that Favorites made and passes
        // on the detail's result code and intent, then resumes.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        shadowOf(controller.get()).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.resume();
        waitFor(() -> list.getSelectedItemPosition() == 2);
    }

    @Test
    public void longPressDeletesOneWordOnlyAfterYes() {
        favorites("天", "地");
        ListView list = list(openFavorites(2).get());

        list.getChildAt(0).performLongClick();
        // Answering no must leave both favourites stored.
        answer(false);
        assertEquals(2, FavoriteDao.count(app()));

        list.getChildAt(0).performLongClick();
        answer(true);
        // After yes, 2 adapter items mean one favourite plus the extra item. Row 0 held 地, the
        // newer word, so 天 remains.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(null, FavoriteDao.findByWord(app(), "地"));
        assertEquals("天", word(list.getChildAt(0)));
    }

    @Test
    public void deleteAllClearsFavoritesOnlyAfterYes() {
        favorites("天", "地");
        FavoritesActivity favorites = openFavorites(2).get();
        View deleteAll = favorites.findViewById(R.id.my_new_word_delete_all_btn_id);

        deleteAll.performClick();
        answer(false);
        assertEquals(2, FavoriteDao.count(app()));

        deleteAll.performClick();
        answer(true);
        // Yes to delete-all finishes the activity. The empty table and the toast text are checked
        // after that.
        waitFor(favorites::isFinishing);
        assertEquals(0, FavoriteDao.count(app()));
        assertEquals(app().getString(R.string.my_new_word_deleteall_toast_text), ShadowToast.getTextOfLatestToast());
    }
}
