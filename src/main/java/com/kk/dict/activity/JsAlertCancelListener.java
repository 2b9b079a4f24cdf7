package com.kk.dict.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Back key on a page's alert or confirm; the page's dialog is cancelled.
 */
class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    final EventActivity.JsDialogChromeClient client;
    final JsResult result;

    JsAlertCancelListener(EventActivity.JsDialogChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Every way out of the dialog must answer the result, or the page's script keeps waiting.
        this.result.cancel();
    }
}
