/*
 * Cancel button handler for a ConfirmDialog of ReviewActivity: the click dismisses the dialog and
 * nothing else.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class ReviewCancelClickListener implements View.OnClickListener {
    final ReviewActivity activity;
    final ConfirmDialog dialog;

    ReviewCancelClickListener(ReviewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
