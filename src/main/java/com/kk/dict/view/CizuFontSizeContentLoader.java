package com.kk.dict.view;

import android.widget.LinearLayout;

/**
 * Runs 250 ms after CizuDetailContentView.setWebContentOfFontSizeChange: gives the WebView its height back and
 * loads the content in the new font size.
 */
class CizuFontSizeContentLoader implements Runnable {
    final CizuDetailContentView view;
    final String content;

    CizuFontSizeContentLoader(CizuDetailContentView view, String content) {
        this.view = view;
        this.content = content;
    }

    @Override
    public void run() {
        // Params are reset before the content is set, so the new font size is laid out with a
        // height that follows it.
        this.view.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.view.setWebContent(this.content);
    }
}
