package com.kk.dict.view;

import android.view.View;

/**
 * Cancel button of the voice upgrade dialog; it closes the dialog and nothing else.
 */
class UpgradeVoiceCancelListener implements View.OnClickListener {
    final DetailCizuView view;
    final ConfirmDialog dialog;

    UpgradeVoiceCancelListener(DetailCizuView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
