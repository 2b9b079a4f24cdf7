/*
 * Dismisses the ConfirmDialog it was given each time the view it listens to is clicked.
 */
package com.kk.dict.utils;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

final class ViewClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    ViewClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
