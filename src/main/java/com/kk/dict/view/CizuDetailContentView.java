/*
 * Hosts a WebView that renders an HTML entry with JavaScript off and no cache, and reports
 * readiness through a LoadFinishedListener. After every finished page, PageFinishedClient resets
 * retryCount and calls scheduleRetry, which posts RetryRunnable to the WebView 100 ms later. Each
 * run asks the listener isLoadComplete and, while the answer is false, schedules one more poll.
 * The two reload paths first load an empty page and force the WebView's height to 0, then post a
 * loader onto webContainer 250 ms later. Only the poll loop reads loadFinishedListener; without
 * one, the first poll ends the loop.
 */
package com.kk.dict.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kk.dict.studys.R;
import com.kk.dict.utils.DebugUtils;

public class CizuDetailContentView extends FrameLayout implements View.OnTouchListener {
    /**
     * HIDE and SHOW are the only values setShow acts on; any other int goes to the debug check in
     * its default branch.
     */
    public static final int HIDE = 1;
    public static final int SHOW = 2;

    private static final int RETRY_DELAY_MS = 100;
    /**
     * With RETRY_DELAY_MS this caps one page's polling at 1000 × 100 ms, roughly 100 seconds of
     * waiting.
     */
    private static final int MAX_RETRY_COUNT = 1000;

    /**
     * 词语注解布局
     */
    WebView webView;

    /**
     * setShow toggles this container's visibility, and both delayed loaders are posted on it.
     */
    LinearLayout webContainer;

    /**
     * 上下文
     */
    private Context context;

    /**
     * WebView是否加载完成的回调
     */
    private LoadFinishedListener loadFinishedListener;

    /**
     * 检查WebView是否已完成加载的任务。
     */
    private RetryRunnable retryTask;
    /**
     * Counts the polls since the last finished page; each finished page starts it again at 0, so
     * every load has its own budget of 1000 polls.
     */
    private int retryCount;

    /**
     * 网页内容是否为空白
     */
    private boolean contentBlank;

    /**
     * Set from the latest text given to setWebContent or setWebContentOfFontSizeChange, while
     * reloadWebContent leaves it unchanged; a listener can use it to treat an empty entry as
     * finished without waiting for a height.
     */
    public boolean isContentBlank() {
        return contentBlank;
    }

    public CizuDetailContentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CizuDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setWebContent(String content) {
        // Both null and "" count as blank here.
        contentBlank = TextUtils.isEmpty(content);
        // With a null base URL and history URL the HTML loads as inline data; its onPageFinished
        // then starts the polling.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * 强制设置网页高度为零，延时加载到大小文字变换完成之后
     */
    public void setWebContentOfFontSizeChange(String content) {
        contentBlank = TextUtils.isEmpty(content);
        // Dropping history and cache and loading an empty page clears the old entry before the
        // delayed load brings the new one.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        // The WebView is given 0 px of height inside a LinearLayout parent, and the new content is
        // loaded only when the posted loader runs.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The text is captured in the loader now, and contentBlank was already updated above, so
        // it reflects the pending text during the 250 ms gap.
        webContainer.postDelayed(new CizuFontSizeContentLoader(this, content),
                250);
    }

    /**
     * 强制设置网页高度为零，延迟250ms后重新加载
     */
    public void reloadWebContent() {
        // Same clearing sequence as the font-size path, but no text is passed on, so the reloader
        // works from this view alone and contentBlank keeps its old value.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        webContainer.postDelayed(new CizuContentReloader(this),
                250);
    }

    public void setOnWebViewLoadFinishedListener(LoadFinishedListener listener) {
        loadFinishedListener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated layout under this FrameLayout, so the findViewById
        // calls below search it.
        inflater.inflate(R.layout.cizu_detail_content, this, true);
        webView = (WebView) findViewById(R.id.web_content);
        webContainer = (LinearLayout) findViewById(R.id.web_content_container);
        // 设置不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止JS解析
        webView.getSettings().setJavaScriptEnabled(false);
        // 重写该方法，使webView中点击之后不会另外启用浏览器打开
        webView.setWebViewClient(new PageFinishedClient());
        // One runnable instance is reused for every poll.
        retryTask = new RetryRunnable();
        retryCount = 0;
    }

    /**
     * The counter is incremented before the check, so with a limit of 1000 the 1001st call posts
     * nothing and polling stops until the next page finishes.
     */
    private void scheduleRetry() {
        retryCount++;
        if (retryCount <= MAX_RETRY_COUNT) {
            webView.postDelayed(retryTask, RETRY_DELAY_MS);
        }
    }

    public interface LoadFinishedListener {
        boolean isLoadComplete(CizuDetailContentView view);
    }

    private class RetryRunnable implements Runnable {

        @Override
        public void run() {
            // Polling goes on only while a listener is set and reports the load incomplete; a true
            // answer ends the loop until the next finished page.
            if (loadFinishedListener != null && !loadFinishedListener.isLoadComplete(CizuDetailContentView.this)) {
                CizuDetailContentView.this.scheduleRetry();
            }
        }
    }

    private class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page, including the empty placeholder pages, starts one more poll with
            // a fresh budget.
            retryCount = 0;
            CizuDetailContentView.this.scheduleRetry();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event delivered through this listener.
        return true;
    }

    public void setShow(int showOrHide) {
        switch (showOrHide) {
            case HIDE:
                webContainer.setVisibility(GONE);
                break;
            case SHOW:
                webContainer.setVisibility(VISIBLE);
                break;
            default:
                // 控制错误，分支中不应该出现除显示、隐藏以外的值
                DebugUtils.failIfDebuggable(showOrHide);
                break;
        }
    }
}
