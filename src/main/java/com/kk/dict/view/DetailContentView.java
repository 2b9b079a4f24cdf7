/*
 * Displays HTML in a WebView with JavaScript disabled and caching off, and relies on a
 * LoadFinishedListener to decide when a page is ready. Each finished page resets the poll counter
 * and posts a check 100 ms later; the check asks isLoadComplete and posts itself again while the
 * answer is false, up to 1000 polls per page. The font-size and reload paths blank the WebView,
 * set its height to 0 and post a loader onto webContainer after 250 ms.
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

public class DetailContentView extends FrameLayout implements View.OnTouchListener {
    /**
     * Implementers receive a view together with an int action code.
     */
    public interface ActionListener {
        void onViewAction(View view, int action);
    }

    public static final int HIDE = 1;
    public static final int SHOW = 2;

    private static final int RETRY_DELAY_MS = 100;
    /**
     * At 100 ms per poll, 1000 polls bound the wait for a single page to about 100 seconds.
     */
    private static final int MAX_RETRY_COUNT = 1000;

    /**
     * 词语注解布局
     */
    WebView webView;

    /**
     * setShow toggles this container, and the delayed loaders are posted to its message queue.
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
     * This counter starts again at 0 with each finished page, so every load of this instance has
     * its own budget of 1000 polls.
     */
    private int retryCount;

    /**
     * 网页内容是否为空白
     */
    private boolean contentBlank;

    /**
     * Reflects the last text given to setWebContent or setWebContentOfFontSizeChange; a null or
     * empty string counts as blank.
     */
    public boolean isContentBlank() {
        return contentBlank;
    }

    public DetailContentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setWebContent(String content) {
        contentBlank = TextUtils.isEmpty(content);
        // Loads the text as inline HTML; when the page finishes, completion polling starts.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * 强制设置网页高度为零，延时加载到大小文字变换完成之后
     */
    public void setWebContentOfFontSizeChange(String content) {
        contentBlank = TextUtils.isEmpty(content);
        webView.clearHistory();
        webView.clearCache(true);
        // The old page is replaced by an empty one after history and cache are cleared, before the
        // height is forced to 0.
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The new text travels inside DetailFontSizeContentLoader and reaches the WebView only
        // when it runs, 250 ms from now.
        webContainer.postDelayed(new DetailFontSizeContentLoader(this, content),
                250);
    }

    /**
     * 强制设置网页高度为零，延迟250ms后重新加载
     */
    public void reloadWebContent() {
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Unlike the font-size path, contentBlank is left untouched and no text is passed on.
        webContainer.postDelayed(new DetailContentReloader(this),
                250);
    }

    public void setOnWebViewLoadFinishedListener(LoadFinishedListener listener) {
        loadFinishedListener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ids below are looked up in the layout just inflated into this view.
        inflater.inflate(R.layout.detail_content, this, true);
        webView = (WebView) findViewById(R.id.web_content);
        webContainer = (LinearLayout) findViewById(R.id.web_content_container);
        // 设置不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止JS解析
        webView.getSettings().setJavaScriptEnabled(false);
        // 重写该方法，使webView中点击之后不会另外启用浏览器打开
        webView.setWebViewClient(new PageFinishedClient());
        retryTask = new RetryRunnable();
        retryCount = 0;
    }

    /**
     * Incrementing first means the 1001st call within one page posts nothing, which ends polling
     * for that page.
     */
    private void scheduleRetry() {
        retryCount++;
        if (retryCount <= MAX_RETRY_COUNT) {
            webView.postDelayed(retryTask, RETRY_DELAY_MS);
        }
    }

    public interface LoadFinishedListener {
        boolean isLoadComplete(DetailContentView view);
    }

    private class RetryRunnable implements Runnable {

        @Override
        public void run() {
            // A missing listener ends polling after the first run, as does a true answer.
            if (loadFinishedListener != null && !loadFinishedListener.isLoadComplete(DetailContentView.this)) {
                DetailContentView.this.scheduleRetry();
            }
        }
    }

    private class PageFinishedClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Placeholder loads also trigger polling, each with a fresh budget.
            retryCount = 0;
            DetailContentView.this.scheduleRetry();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch passed to this listener is reported as handled.
        return true;
    }

    public void setShow(int showOrHide) {
        // Values other than HIDE and SHOW leave the visibility unchanged.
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
