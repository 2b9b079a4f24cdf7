/*
 * Robolectric tests for the event page and the group page, two activities that show web content in
 * a WebView. Because the WebView loads nothing, the tests check the address it was asked to load.
 * They call the page client's shouldInterceptRequest and shouldOverrideUrlLoading directly, and
 * they call the page's JavaScript bridge through reflection in callBridge. A non-null result from
 * shouldInterceptRequest means the client answers the request itself instead of letting it load.
 * The tests cover sharing, opening a package, closing the page, refusing an event page on another
 * domain, and where group-page links are sent.
 */
package com.kk.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.AppDevice;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The event and QQ-group pages. Robolectric's WebView loads nothing, so the tests call the page's
 * bridge and the page client as the page and the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The event address is on the domain the event page accepts; the refusal test uses another
     * domain.
     */
    private static final String EVENT_URL = "http://www.site-one.example/event/1.html";

    /**
     * Every test runs inside the environment that AppDevice installs.
     */
    @Rule
    public final TestRule install = AppDevice.install();

    /** Calls a method of the object the page knows as window.kkdict, as the page's script would. */
    private static void callBridge(WebView webView, String name, Object... args) throws Exception {
        // The bridge is the object the WebView was given under the name "kkdict". Every declared
        // method with a matching name is called with the same arguments, and nothing is called if
        // none matches. Idle then runs any UI work the call posted.
        Object bridge = shadowOf(webView).getJavascriptInterface("kkdict");
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, args);
            }
        }
        AppDevice.idle();
    }

    @Test
    public void eventPageBridgeSharesOpensAPackageAndCloses() throws Exception {
        Activity event = Robolectric.buildActivity(EventActivity.class,
                new Intent().putExtra(EventActivity.EXTRA_URL, EVENT_URL)).setup().get();
        WebView page = (WebView) event.findViewById(R.id.web_content);
        assertEquals(EVENT_URL, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A resource on another host is let through. A request is answered by the client when its
        // host merely contains the event domain, or when the domain appears only in its query.
        assertNull(client.shouldInterceptRequest(page, "https://img.site-two.example/a.png"));
        assertNotNull(client.shouldInterceptRequest(page, "http://ads.elsewhere.example?from=site-one.example"));
        assertNotNull(client.shouldInterceptRequest(page, "http://ads-site-one.example/ad.js"));

        // The bridge takes the share platform as an int, so the ordinal of each SHARE_MEDIA value
        // is passed. Each completed share is logged under the EventActivity tag with code 200 and
        // the platform's name.
        callBridge(page, "shareToPlatform", SHARE_MEDIA.WEIXIN.ordinal());
        callBridge(page, "sendShareData", SHARE_MEDIA.QQ.ordinal(), "标题", "说明", EVENT_URL, "");
        String shares = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventActivity")) {
            shares += item.msg + "\n";
        }
        assertEquals("ShareComplete: 200    SHARE_MEDIA: WEIXIN\nShareComplete: 200    SHARE_MEDIA: QQ\n", shares);

        callBridge(page, "openItem", 2);
        assertEquals(event.getString(R.string.package_download_start), ShadowToast.getTextOfLatestToast());
        // The test waits until the download of package 2 has ended, so it does not run on into the
        // next test.
        AppDevice.waitFor(() -> !PackageDownloads.isDownloading(2));

        callBridge(page, "close");
        assertTrue(event.isFinishing());
    }

    @Test
    public void eventPageOnAnotherDomainFinishesUnloaded() {
        Activity event = Robolectric.buildActivity(EventActivity.class,
                new Intent().putExtra(EventActivity.EXTRA_URL, "http://www.elsewhere.example/")).setup().get();
        // An event address on another domain finishes the activity during setup, and nothing is
        // loaded.
        assertTrue(event.isFinishing());
        assertNull(shadowOf((WebView) event.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void groupPageKeepsItsOwnLinksSendsOthersToTheBrowserAndCloses() throws Exception {
        Activity group = Robolectric.buildActivity(QQGroupActivity.class).setup().get();
        WebView page = (WebView) group.findViewById(R.id.web_content);
        String index = shadowOf(page).getLastLoadedUrl();
        assertTrue(index.endsWith("/gfqun/index.html"));

        WebViewClient client = shadowOf(page).getWebViewClient();
        // The group page's own index is let through. Another host is answered by the client, even
        // when the group domain appears only in its fragment.
        assertNull(client.shouldInterceptRequest(page, index));
        assertNotNull(client.shouldInterceptRequest(page, "http://ads.elsewhere.example/ad.js"));
        assertNotNull(client.shouldInterceptRequest(page, "http://ads.elsewhere.example#events.example"));
        // A sibling page next to the index stays in the WebView and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(page, index.replace("index", "join")));
        assertNull(shadowOf(group).getNextStartedActivity());
        // Any other http link is handed to an ACTION_VIEW intent for the browser, and the client
        // reports it as handled.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://qun.elsewhere.example/join"));
        Intent browser = shadowOf(group).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://qun.elsewhere.example/join", browser.getDataString());
        // With checkActivities on, starting an intent that no activity resolves throws. The group:
        // scheme has no handler, yet the client still returns true without that error reaching the
        // test.
        shadowOf(group.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "group://join?id=1"));

        callBridge(page, "close");
        assertTrue(group.isFinishing());
    }
}
