/*
 * Cancel button handler for a ConfirmDialog of CizuDetailActivity: a click only dismisses the
 * dialog and changes no other state.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class CizuDetailCancelClickListener implements View.OnClickListener {
    final CizuDetailActivity activity;
    final ConfirmDialog dialog;

    CizuDetailCancelClickListener(CizuDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
