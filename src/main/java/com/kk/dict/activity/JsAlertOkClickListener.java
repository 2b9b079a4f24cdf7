package com.kk.dict.activity;

import android.view.View;
import android.webkit.JsResult;

import com.kk.dict.view.ConfirmDialog;

/**
 * Ok button of a page's alert or confirm; it answers the page (true) and closes the dialog.
 */
class JsAlertOkClickListener implements View.OnClickListener {
    final EventActivity.JsDialogChromeClient client;
    final JsResult result;
    final ConfirmDialog dialog;

    JsAlertOkClickListener(EventActivity.JsDialogChromeClient client, JsResult result, ConfirmDialog dialog) {
        this.client = client;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The page is answered first, with true; only dismissing the dialog would leave the page's
        // script waiting.
        this.result.confirm();
        this.dialog.dismiss();
    }
}
