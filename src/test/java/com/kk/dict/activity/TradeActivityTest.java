package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.dict.studys.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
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
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppListServer(new File("stubs/server/applist"));
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void firstPageShowsAppsWithIconsAndATapOpensTheAppsPage() {
        TradeActivity trade = openFromGuide();
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        Device.idleUntil(() -> list.getAdapter().getCount() == 12 && list.getChildCount() > 2);
        View row = list.getChildAt(1);
        assertEquals("识字卡片", ((TextView) row.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("每天认识十个字", ((TextView) row.findViewById(R.id.text_app_explanation)).getText().toString());
        final ImageView icon = (ImageView) row.findViewById(R.id.image_app_icon);
        Device.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.app_default);

        list.performItemClick(row, 1, 1);
        Intent browse = shadowOf(trade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://apps.example/app/1", browse.getDataString());
    }

    @Test
    public void pullUpAppendsTheNextTenAndPullDownReloadsTheFirst() {
        TradeActivity trade = openFromGuide();
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        Device.idleUntil(() -> list.getAdapter().getCount() == 12);

        pull(list, -1);
        Device.idleUntil(() -> list.getAdapter().getCount() == 14);

        pull(list, 1);
        Device.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals(trade.getString(R.string.refresh_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkTheErrorViewRetriesOnceTheNetworkIsBack() throws Exception {
        setNetwork(false);
        server.stop();
        TradeActivity trade = openFromGuide();
        final View error = trade.findViewById(R.id.linear_error);
        Device.idleUntil(() -> error.getVisibility() == View.VISIBLE);

        setUp();
        setNetwork(true);
        trade.findViewById(R.id.button_retry).performClick();
        assertEquals(View.VISIBLE, trade.findViewById(R.id.linear_waiting).getVisibility());
        final View content = trade.findViewById(R.id.linear_container);
        Device.idleUntil(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());

        // The network goes away again: a pull down and a tap only say so.
        setNetwork(false);
        final ListView list = (ListView) trade.findViewById(R.id.list_app);
        pull(list, 1);
        assertEquals(trade.getString(R.string.network_disabled), ShadowToast.getTextOfLatestToast());
        Device.idleUntil(() -> list.getChildCount() > 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(shadowOf(trade).getNextStartedActivity());
        assertEquals(trade.getString(R.string.trade_download_without_network), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app, and taps the recommended-apps link of the first-run guide. */
    private static TradeActivity openFromGuide() {
        Device.mountSdCard();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_first_choose_press_trade_id).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TradeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TradeActivity.class, next).setup().get();
    }

    /** A finger drag on the list: direction 1 pulls down at the top, -1 pulls up at the bottom. */
    private static void pull(ListView list, int direction) {
        list.setSelection(direction > 0 ? 0 : list.getCount() - 1);
        Device.idle();
        float from = list.getHeight() / 2f;
        float to = from + direction * 200 * list.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
