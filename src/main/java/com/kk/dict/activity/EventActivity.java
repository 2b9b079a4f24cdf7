/*
 * Hosts a web page named in the launching intent and lets that page's JavaScript close the screen,
 * start social shares and open a downloadable item. The URL is checked against
 * Constants.TRUSTED_DOMAINS before it loads, and the same host rule filters every sub-resource
 * request, giving other hosts an empty response. Calls from JavaScript arrive on a WebView
 * background thread, so ShareBridge only packs them into Messages and ShareMessageHandler acts on
 * them on the main thread. Page alert and confirm dialogs are shown with the app's ConfirmDialog,
 * and share outcomes return through onActivityResult into ShareManager and through ShareListener.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ShareManager;
import com.kk.dict.view.ConfirmDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventActivity extends Activity {
    /**
     * Intent extra key for the page URL; onCreate finishes at once when it is empty or fails
     * isTrustedPage.
     */
    public static final String EXTRA_URL = "url";

    /**
     * Name under which ShareBridge is visible to page scripts, so a page calls e.g.
     * window.kkdict.close().
     */
    private static final String JS_INTERFACE_NAME = "kkdict";

    /**
     * Message codes posted by ShareBridge and dispatched in ShareMessageHandler; each of the four
     * bridge methods uses exactly one of them.
     */
    private static final int MSG_FINISH = 1;
    private static final int MSG_SHARE = 2;
    private static final int MSG_SHARE_DATA = 3;
    private static final int MSG_OPEN_ITEM = 4;

    private WebView webView;
    private ShareBridge bridge;
    private ShareMessageHandler messageHandler;
    private ShareManager shareManager;
    private String pageUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.event);
        pageUrl = getIntent().getStringExtra(EXTRA_URL);
        // The layout is set before this check. Returning early leaves webView null, which is why
        // onDestroy tests it before destroying.
        if(TextUtils.isEmpty(pageUrl) || !isTrustedPage(pageUrl)) {
            finish();
            return;
        }

        bridge = new ShareBridge();
        messageHandler = new ShareMessageHandler();
        shareManager = new ShareManager(this);
        shareManager.setShareListener(new ShareListener());

        webView = (WebView) findViewById(R.id.web_content);
        // JavaScript must be on, because the bridge and the alert/confirm handling only matter
        // when page scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // On newer Android versions only the methods marked @JavascriptInterface in ShareBridge
        // are reachable from the page.
        webView.addJavascriptInterface(bridge, JS_INTERFACE_NAME);
        webView.setWebViewClient(new ResourceFilterClient());
        webView.setWebChromeClient(new JsDialogChromeClient());
        webView.loadUrl(pageUrl);
    }

    /**
     * Accepts only http or https URLs with a non-empty host that equals a trusted domain or ends
     * with "." plus one. With "trusted.test" in the list, "m.trusted.test" passes but
     * "eviltrusted.test" fails, because the suffix check includes the leading dot.
     */
    private static boolean isTrustedPage(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if((!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String trusted : Constants.TRUSTED_DOMAINS) {
            if(host.equals(trusted) || host.endsWith("." + trusted)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        Analytics.onEvent(this, "event_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {       
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code and result is passed on to shareManager without filtering.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets sub-resources from trusted hosts load normally and answers requests to any other
     * http(s) host with an empty response.
     */
    private class ResourceFilterClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Matcher matcher = Pattern.compile( "^(https?://)([^/]*)", Pattern.CASE_INSENSITIVE ).matcher(url);
            String host = "";

            if ( matcher.find() ) {
                host = Uri.parse(url).getHost();
            }

            // TextUtils.isEmpty also covers a null host from Uri.getHost, so such URLs load
            // normally.
            if(!TextUtils.isEmpty(host)) {
                for (String trusted : Constants.TRUSTED_DOMAINS) {
                    if(host.equals(trusted) || host.endsWith("." + trusted)) {
                        return null;
                    }
                }

                // A response with no MIME type, encoding or data stream stands in for the real
                // request, so nothing is fetched from that host.
                return new WebResourceResponse(null, null, null);
            }

            return null;
        }
    }

    /**
     * Methods here run on WebView's JavaScript thread, so each only builds a Message; finishing,
     * sharing and opening items happen in ShareMessageHandler.
     */
    private class ShareBridge {
        @JavascriptInterface
        public void close() {
            messageHandler.sendEmptyMessage(MSG_FINISH);
        }
        
        @JavascriptInterface
        public void shareToPlatform(int platform) {
            Message msg = new Message();
            msg.what = MSG_SHARE;
            // The int is boxed to Integer here and unboxed by the cast in handleMessage.
            msg.obj = platform;
            messageHandler.sendMessage(msg);
        }
        
        @JavascriptInterface
        public void sendShareData(int platform, String title, String description, String shareUrl, String picUrl) {

            ShareData data = new ShareData();
            // The page's platform number is used as an ordinal of SHARE_MEDIA, so page and app
            // must agree on the enum order; to pick QQ the page passes SHARE_MEDIA.QQ.ordinal().
            data.platform = SHARE_MEDIA.values()[platform];
            data.content = description;
            data.title = title;
            data.link = shareUrl;
            data.imageUrl = picUrl;

            Message msg = new Message();
            msg.what = MSG_SHARE_DATA;
            msg.obj = data;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openItem(int id) {
            Message msg = new Message();
            msg.what = MSG_OPEN_ITEM;
            msg.obj = id;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch the
     * activity and UI.
     */
    private class ShareMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case MSG_FINISH:
                finish();
                break;
                
            // Shares fixed app content: title and text from string resources, a bundled image and
            // one fixed download link. WEIXIN_CIRCLE gets its own title and share_content_other;
            // WEIXIN and QQ use the app name and share_content_friends, and QQ uses a different
            // drawable. Any other ordinal goes to failIfDebuggable.
            case MSG_SHARE:
                int id = (Integer) msg.obj;
                if(id == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {                   
                        String title = getString(R.string.share_weixin_circle_title);
                        String content = getString(R.string.share_content_other);
                        shareManager.share(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, 
                                R.drawable.share_image, "http://dictapp.example/client/autodownload");
                } else if(id == SHARE_MEDIA.WEIXIN.ordinal()) {
                        String title = getString(R.string.app_internal_name);
                        String content = getString(R.string.share_content_friends);
                        shareManager.share(SHARE_MEDIA.WEIXIN, title, content,
                                R.drawable.share_image, "http://dictapp.example/client/autodownload");
                } else if(id == SHARE_MEDIA.QQ.ordinal())  {
                        String title = getString(R.string.app_internal_name);
                        String content = getString(R.string.share_content_friends);
                        shareManager.share(SHARE_MEDIA.QQ, title, content, 
                                R.drawable.share_image_qq, "http://dictapp.example/client/autodownload");
                } else {
                    DebugUtils.failIfDebuggable();
                }
                break;
                
            case MSG_SHARE_DATA:
                ShareData data = (ShareData) msg.obj;
                SHARE_MEDIA platform = data.platform;
                String description = data.content;
                String title = data.title;
                String link = data.link;
                String pic = data.imageUrl;
                
                // Argument order differs by platform: WEIXIN_CIRCLE passes description before
                // title, while WEIXIN, QZONE and QQ pass title first. SINA and TENCENT get an
                // empty title and image with the download link appended to the description. Any
                // other platform is ignored.
                if(platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    shareManager.shareLink(platform, description, title, link, pic);
                } else if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) {
                    shareManager.shareLink(platform, title, description, link, pic);
                } else if (platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.TENCENT) {
                    shareManager.shareLink(platform, "", description + "http://dictapp.example/client/autodownload", link, "");
                }
                break;

            case MSG_OPEN_ITEM:
                // The id is the value the page passed to openItem, unchanged.
                PackageDownloads.open(EventActivity.this, (Integer) msg.obj, false);
                break;
                
            default:
                DebugUtils.failIfDebuggable(msg.what);
            }
        }
    }

    /**
     * Plain holder that carries sendShareData's arguments from the JavaScript thread to the
     * handler in one Message.
     */
    private class ShareData {
        public SHARE_MEDIA platform;
        public String content;
        public String title;
        public String link;
        public String imageUrl;
    }

    /**
     * Only logs the outcome; onStart does nothing.
     */
    private class ShareListener implements SocializeListeners.SnsPostListener {
        @Override
        public void onStart() {   
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                SocializeEntity entity) {
            Log.i("EventActivity", "ShareComplete: " + eCode + "    SHARE_MEDIA: " + platform);
        }
    }

    /**
     * Replaces WebView's built-in alert and confirm dialogs. Returning true tells WebView the app
     * will settle the JsResult, so the listeners are given result to confirm or cancel it.
     */
    class JsDialogChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {

            ConfirmDialog dialog = new ConfirmDialog(EventActivity.this);
            dialog.setMessage(message);
            // An alert has only an OK button; dismissing it by back or an outside tap goes to
            // JsAlertCancelListener.
            dialog.setNegativeVisible(false);
            dialog.setPositiveText(R.string.ok);
            dialog.setPositiveListener(new JsAlertOkClickListener(this, result, dialog));
            dialog.setOnCancelListener(new JsAlertCancelListener(this, result));
            dialog.show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                JsResult result) {

            ConfirmDialog dialog = new ConfirmDialog(EventActivity.this);
            dialog.setMessage(message);
            dialog.setNegativeText(R.string.cancel);
            dialog.setPositiveText(R.string.ok);
            // Both Cancel and dismissal reach cancel-style listeners, while OK reuses the alert's
            // OK listener.
            dialog.setNegativeListener(new JsConfirmCancelClickListener(this, result, dialog));
            dialog.setPositiveListener(new JsAlertOkClickListener(this, result, dialog));
            dialog.setOnCancelListener(new JsAlertCancelListener(this, result));
            dialog.show();

            return true;
        }
    }
}
