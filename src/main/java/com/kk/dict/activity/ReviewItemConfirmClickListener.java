/*
 * Confirm handler for a review item dialog: it deletes the long-pressed history entry, records
 * that row's position on the activity, and closes the dialog.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.view.ConfirmDialog;

/**
 * Confirm button of a review item dialog; it calls deleteHistory with request code 1009.
 */
class ReviewItemConfirmClickListener implements View.OnClickListener {
    final ReviewActivity.ItemLongClickListener item;
    final ConfirmDialog dialog;

    ReviewItemConfirmClickListener(ReviewActivity.ItemLongClickListener item, ConfirmDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AsyncDictDatabase.getInstance(this.item.activity).deleteHistory(1009, this.item.activity, this.item.info, this.item.activity);
        // The position is stored after deleteHistory is called and comes from the
        // ItemLongClickListener that opened this dialog.
        this.item.activity.lastTimeSelectedIndex = this.item.position;
        this.dialog.dismiss();
    }
}
