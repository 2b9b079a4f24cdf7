/*
 * Cancel button handler for a ConfirmDialog of DownloadActivity; a click just dismisses that
 * dialog.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final ConfirmDialog dialog;

    DownloadCancelClickListener(DownloadActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
