/*
 * Shows a fixed event page in a WebView whose script can close the screen via kkdict.close(),
 * which posts MSG_FINISH to a main-thread Handler. Sub-resource requests to hosts outside
 * Constants.TRUSTED_DOMAINS get empty responses, and navigation to any URL not starting with
 * URL_PREFIX is handed to another app through ACTION_VIEW. Back walks the WebView history before
 * leaving.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQGroupActivity extends Activity {
    private static final String JS_INTERFACE_NAME = "kkdict";

    private static final String URL_PREFIX = "http://events.example/s/huodong/dictapp/gfqun/";
    /**
     * The start page; later pages stay in the WebView only while their URL starts with URL_PREFIX.
     */
    private static final String URL_INDEX = URL_PREFIX + "index.html";

    private static final int MSG_FINISH = 1;

    private WebView webView;
    private GroupJsBridge jsBridge;
    private GroupMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qq_group);

        jsBridge = new GroupJsBridge();
        handler = new GroupMessageHandler();

        webView = (WebView) findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(jsBridge, JS_INTERFACE_NAME);
        webView.setWebViewClient(new GroupWebViewClient());
        webView.loadUrl(URL_INDEX);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        Analytics.onEvent(this, "qq_group_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onBackPressed() {   
        // Steps back through page history first, so back leaves the activity only from the first
        // page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class GroupJsBridge {
        @JavascriptInterface
        public void close() {
            // Called on WebView's JavaScript thread, so the finish is posted to the main-thread
            // handler.
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    private class GroupMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
                
            default:
                DebugUtils.failIfDebuggable(msg.what);
            }
        }
    }

    private class GroupWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Same host rule as EventActivity: non-http(s) URLs and a null or empty host load
            // normally, trusted hosts and their subdomains load, and other hosts get an empty
            // response.
            Matcher matcher = Pattern.compile( "^(https?://)([^/]*)", Pattern.CASE_INSENSITIVE ).matcher(url);
            String host = "";

            if ( matcher.find() ) {
                host = Uri.parse(url).getHost();
            }

            if(!TextUtils.isEmpty(host)) {
                for (String trusted : Constants.TRUSTED_DOMAINS) {
                    if(host.equals(trusted) || host.endsWith("." + trusted)) {
                        return null;
                    }
                }

                return new WebResourceResponse(null, null, null);
            }

            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean overriden = false;
            // The prefix match is a plain string compare, so a link using https or a different
            // letter case also goes out to another app. Returning true stops WebView from loading
            // that URL itself.
            if(!url.startsWith(URL_PREFIX)) {
                overriden = true;
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(browser);
                } catch (ActivityNotFoundException e) {
                    // No app opens this link; the page stays as it is.
                }
            }

            return overriden;
        }
    }
}
