package com.kk.dict.view;

import android.view.View;

/**
 * Cancel button of the voice download dialog; it closes the dialog and nothing else.
 */
class DownloadVoiceCancelListener implements View.OnClickListener {
    final DetailCizuView view;
    final ConfirmDialog dialog;

    DownloadVoiceCancelListener(DetailCizuView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
