package com.kk.dict.view;

import android.widget.LinearLayout;

/**
 * Runs 250 ms after CizuDetailContentView.reloadWebContent: gives the WebView its height back; the caller sets
 * the new content itself.
 */
class CizuContentReloader implements Runnable {
    final CizuDetailContentView view;

    CizuContentReloader(CizuDetailContentView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // New params replace the old ones whole, so the width is back to MATCH_PARENT and the
        // height follows the content again.
        this.view.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
