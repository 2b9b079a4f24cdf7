package com.kk.dict.view;

import android.view.View;

/**
 * Cancel button of the voice download and upgrade dialogs; it closes the dialog and nothing else.
 */
class VoiceDownloadCancel implements View.OnClickListener {
    final DetailBaseView view;
    final ConfirmDialog dialog;

    VoiceDownloadCancel(DetailBaseView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes; nothing is downloaded, and the view it was built with is left as
        // it was.
        this.dialog.dismiss();
    }
}
