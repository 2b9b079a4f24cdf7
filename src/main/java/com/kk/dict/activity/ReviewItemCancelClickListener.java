/*
 * Cancel button of the dialog opened by a long press in ReviewActivity; it dismisses the dialog
 * without touching the entry.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class ReviewItemCancelClickListener implements View.OnClickListener {
    final ReviewActivity.ItemLongClickListener item;
    final ConfirmDialog dialog;

    ReviewItemCancelClickListener(ReviewActivity.ItemLongClickListener item, ConfirmDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
