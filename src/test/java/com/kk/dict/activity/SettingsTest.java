/*
 * Drives the settings screen, reached from Home through the book list's more popup, and the about
 * screen opened from it. The first test picks the big font size and checks that it is stored,
 * toasted and written into the ciku stylesheet. It then checks the screens opened by the download,
 * about and rating rows. The second test checks the version label, the update check with and
 * without a network, and the channel toast shown on a long press.
 */
package com.kk.dict.activity;

import static com.kk.dict.AppDevice.app;
import static com.kk.dict.AppDevice.home;
import static com.kk.dict.AppDevice.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kk.dict.listener.StyleCache;
import com.kk.dict.store.db.CikuDatabase;
import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.SettingStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule install = AppDevice.install();

    /** Home, its study row, then the book list's more menu and its settings button. */
    private static SettingActivity openSettings() {
        HomeActivity home = home();
        BookListActivity books = open(home, home.findViewById(R.id.home_study_line_id), BookListActivity.class);
        books.findViewById(R.id.book_list_title_more_button_id).performClick();
        // The settings button lives in the latest popup window, not in the activity's own views,
        // so it is found through the application's shadow.
        TextView settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.header_popup_book_list_header_setting_button_id);
        return open(books, settings, SettingActivity.class);
    }

    @Test
    public void textSizeIsStoredForTheDetailPagesAndRowsOpenTheirScreens() throws Exception {
        // The ciku database that the first run copied; detail pages take its style for the size.
        CikuDatabase ciku = CikuDatabase.getInstance();
        // The ciku database file path is its directory plus its name.
        File db = new File(ciku.getDbDir(), ciku.getDbName());
        // Copies the bundled asset over that file. Closing the instance afterwards makes the next
        // open read the copy.
        AppDevice.copy(app().getAssets().open("ciku_studys.db"), db);
        ciku.close();
        SettingActivity settings = openSettings();
        // A fresh install starts with the small size checked.
        assertTrue(((RadioButton) settings.findViewById(R.id.fontsize_radiobutton_small_id)).isChecked());

        settings.findViewById(R.id.fontsize_radiobutton_big_id).performClick();
        // The big size is stored as 3.
        assertEquals(3, SettingStore.getTextSize(app()));
        assertEquals(app().getString(R.string.fontsize_change_big), ShadowToast.getTextOfLatestToast());
        // The stylesheet built from the ciku data now carries the 24px body size.
        assertTrue(StyleCache.getCikuCss(app()).contains("font-size:24px"));
        // Closes the database again after the stylesheet lookup.
        ciku.close();

        settings.findViewById(R.id.setting_functionpackagedownload_button_id).performClick();
        // Only the started intent is checked; the download screen is not built.
        assertEquals(DownloadActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        open(settings, settings.findViewById(R.id.setting_about_button_id), AboutActivity.class);
        settings.findViewById(R.id.setting_guli_button_id).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating row opens a market details URI for this app's package.
        assertEquals("market://details?id=com.kk.dict.studys", market.getDataString());
    }

    @Test
    public void aboutShowsTheVersionChecksUpdatesByNetworkAndTheChannelOnLongPress() {
        SettingActivity settings = openSettings();
        AboutActivity about = open(settings, settings.findViewById(R.id.setting_about_button_id), AboutActivity.class);
        assertEquals("v1.6.0", ((TextView) about.findViewById(R.id.version_tv_id)).getText().toString());

        // With a Wi-Fi network, the check only toasts that it is updating and starts no activity.
        AppDevice.setNetwork(ConnectivityManager.TYPE_WIFI);
        about.findViewById(R.id.button_check_update).performClick();
        assertEquals(app().getString(R.string.about_nowupdate_toast_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        // A null network stands for no connection, which yields the no-network toast.
        AppDevice.setNetwork(null);
        about.findViewById(R.id.button_check_update).performClick();
        assertEquals(app().getString(R.string.about_without_network), ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.view_channel).performLongClick();
        // The long-press toast is the channel label followed by "official".
        assertEquals(app().getString(R.string.channel_id) + "official", ShadowToast.getTextOfLatestToast());
    }
}
