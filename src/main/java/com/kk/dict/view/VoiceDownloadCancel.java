package com.kk.dict.view;

import android.view.View;

/**
 * Cancel button of the voice download dialog; it closes the dialog and nothing else.
 */
class VoiceDownloadCancel implements View.OnClickListener {
    final DetailHanziView view;
    final ConfirmDialog dialog;

    VoiceDownloadCancel(DetailHanziView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
