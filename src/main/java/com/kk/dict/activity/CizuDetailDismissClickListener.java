/*
 * Click handler for a ConfirmDialog of CizuDetailActivity that closes the dialog and does nothing
 * else.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class CizuDetailDismissClickListener implements View.OnClickListener {
    final CizuDetailActivity activity;
    final ConfirmDialog dialog;

    CizuDetailDismissClickListener(CizuDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
