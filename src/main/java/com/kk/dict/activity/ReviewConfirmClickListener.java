package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.view.ConfirmDialog;

/**
 * Confirm button of a review dialog; it calls clearHistory with request code 1008 and the
 * activity as callback, then closes the dialog.
 */
class ReviewConfirmClickListener implements View.OnClickListener {
    final ReviewActivity activity;
    final ConfirmDialog dialog;

    ReviewConfirmClickListener(ReviewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AsyncDictDatabase.getInstance(this.activity).clearHistory(1008, this.activity, this.activity);
        this.dialog.dismiss();
    }
}
