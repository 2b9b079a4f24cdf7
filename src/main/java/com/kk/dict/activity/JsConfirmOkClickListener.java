package com.kk.dict.activity;

import android.view.View;
import android.webkit.JsResult;

import com.kk.dict.view.ConfirmDialog;

/**
 * Ok button of a page's confirm; the page gets true.
 */
class JsConfirmOkClickListener implements View.OnClickListener {
    final EventActivity.JsDialogChromeClient client;
    final JsResult result;
    final ConfirmDialog dialog;

    JsConfirmOkClickListener(EventActivity.JsDialogChromeClient client, JsResult result, ConfirmDialog dialog) {
        this.client = client;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.result.confirm();
        this.dialog.dismiss();
    }
}
