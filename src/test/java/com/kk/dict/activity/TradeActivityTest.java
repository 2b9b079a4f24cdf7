/*
 * Robolectric tests for the recommended-apps screen, reached by tapping the link on the splash
 * screen's first-run guide. Before each test an AppListServer serves the files under
 * stubs/server/applist, and AppDevice sends the app's HTTP traffic through a proxy on the loopback
 * address at that server's port. After each test the server is stopped and the proxy cleared. The
 * tests check the first page of apps, the icons, opening an app, paging and reloading with pull
 * gestures, the error view and its retry, and the spring-back of a short pull. The pull helper
 * sends a real down, move and up touch sequence through the list.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.AppDevice;
import com.kk.dict.studys.R;
import com.kk.dict.view.PullRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;

import server.applist.AppListServer;

/**
 * The recommended-apps screen as the first-run guide opens it, fed by the app-list stand-in
 * (stubs/server/applist, twelve apps) that the JVM's HTTP proxy setting points the app's host at.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {
    /**
     * Every test runs inside the environment that AppDevice installs.
     */
    @Rule
    public final TestRule install = AppDevice.install();
    /**
     * A new server is created in each setUp. It is stopped in tearDown, so no server is left
     * running into the next test.
     */
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppListServer(new File("stubs/server/applist"));
        // The proxy address is the loopback host as a string, together with the port the server
        // actually bound.
        AppDevice.proxyTo(InetAddress.getLoopbackAddress().getHostAddress(), server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        // The proxy is cleared after the server stops, so a later test cannot reach this stopped
        // server through it.
        AppDevice.clearProxy();
    }

    @Test
    public void firstPageShowsAppsWithIconsAndATapOpensTheAppsPage() {
        TradeActivity trade = openFromGuide();
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        // The adapter count of 12 is the ten apps of the first page plus two more rows. The child
        // count check waits until row 1 is laid out, so it can be read and clicked.
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 12 && list.getChildCount() > 2);
        View row = list.getChildAt(1);
        assertEquals("识字卡片", ((TextView) row.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("每天认识十个字", ((TextView) row.findViewById(R.id.text_app_explanation)).getText().toString());
        final ImageView icon = (ImageView) row.findViewById(R.id.image_app_icon);
        // The icon first shows the app_default drawable. The wait lasts until it has been replaced
        // by one that does not come from that resource.
        AppDevice.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.app_default);

        // Clicking position 1 starts an ACTION_VIEW intent whose data is that app's page address.
        list.performItemClick(row, 1, 1);
        Intent browse = shadowOf(trade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://apps.example/app/1", browse.getDataString());
    }

    @Test
    public void pullUpAppendsTheNextTenAndPullDownReloadsTheFirst() {
        TradeActivity trade = openFromGuide();
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 12);

        // The server has twelve apps and the first page shows ten, so a pull up at the bottom can
        // add only the remaining two, taking the count from 12 to 14.
        pull(list, -200);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 14);

        // A pull down at the top reloads only the first page, so the count falls back to 12 and
        // the refresh-succeeded toast is shown.
        pull(list, 200);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(trade.getString(R.string.refresh_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPullDownWhileMoreAppsLoadIsLetGo() {
        TradeActivity trade = openFromGuide();
        final PullRefreshListView list = (PullRefreshListView) trade.findViewById(R.id.list_app);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 12);

        // Both callbacks are called back to back, so the refresh arrives while more apps are still
        // loading. After everything settles the count stays 14 and no toast has been shown, which
        // means the refresh was dropped.
        trade.onLoadMore(list);
        trade.onRefresh(list);
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 14);
        AppDevice.settle();
        assertEquals(14, list.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkTheErrorViewRetriesOnceTheNetworkIsBack() throws Exception {
        setNetwork(false);
        // With no network and no server, opening the screen must end on the error view.
        server.stop();
        TradeActivity trade = openFromGuide();
        final View error = trade.findViewById(R.id.linear_error);
        AppDevice.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // setUp is called again to start a new server and point the proxy at it. The tearDown
        // after the test then stops this new server.
        setUp();
        setNetwork(true);
        trade.findViewById(R.id.button_retry).performClick();
        // Retry shows the waiting view at once, before the reload has finished.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.linear_waiting).getVisibility());
        final View content = trade.findViewById(R.id.linear_container);
        AppDevice.waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());

        // The network goes away again: a pull down and a tap only say so.
        setNetwork(false);
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        // The pull down is only answered with the no-network toast.
        pull(list, 200);
        assertEquals(trade.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        // The wait ensures row 1 is laid out before it is clicked. With no network the click
        // starts no activity and shows its own toast.
        AppDevice.waitFor(() -> list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(trade).getNextStartedActivity());
        assertEquals(trade.getString(R.string.trade_download_without_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void aShortPullDownOnAListThatFitsTheScreenSpringsBack() {
        TradeActivity trade = openFromGuide();
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        // The ten apps fit, so the list is at its top and its bottom at once.
        AppDevice.waitFor(() -> list.getAdapter().getCount() == 12 && list.getChildCount() == 12);
        pull(list, 60);
        // After a 60 dp pull, row 0 is back to a height of 1, which means the pulled header sprang
        // back without starting a refresh.
        assertEquals(1, list.getChildAt(0).getLayoutParams().height);
    }

    /** Starts the app, and taps the recommended-apps link of the first-run guide. */
    private static TradeActivity openFromGuide() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // AppDevice.next then takes the activity the splash screen started and returns its
        // controller.
        splash.findViewById(R.id.splash_first_choose_press_trade_id).performClick();
        return AppDevice.next(splash, TradeActivity.class).get();
    }

    /** A finger drag on the list by {@code dp}: down pulls at the top, up (negative) at the bottom. */
    private static void pull(ListView list, int dp) {
        // The list is scrolled to its first row for a pull down and to its last row for a pull up,
        // so the drag lands at the edge that reacts to it.
        list.setSelection(dp > 0 ? 0 : list.getCount() - 1);
        AppDevice.idle();
        float from = list.getHeight() / 2f;
        // The drag starts at half the list's height and moves by dp converted to pixels. For
        // example, at density 2 a pull of 200 moves 400 px down, and a pull of -200 moves 400 px
        // up.
        float to = from + dp * list.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        // The down, move and up events are 50 ms apart and share x = 10, so the gesture is a
        // straight vertical drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static void setNetwork(boolean on) {
        // When on is false, null is passed instead of a network type.
        AppDevice.setNetwork(on ? ConnectivityManager.TYPE_WIFI : null);
    }
}
