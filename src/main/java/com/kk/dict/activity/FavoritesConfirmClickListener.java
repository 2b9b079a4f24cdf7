package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.view.ConfirmDialog;

/**
 * Confirm button of a favorites dialog; it calls clearFavorites with request code 1002 and the
 * activity as callback, then closes the dialog.
 */
class FavoritesConfirmClickListener implements View.OnClickListener {
    final FavoritesActivity activity;
    final ConfirmDialog dialog;

    FavoritesConfirmClickListener(FavoritesActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AsyncDictDatabase.getInstance(this.activity).clearFavorites(1002, this.activity, this.activity);
        this.dialog.dismiss();
    }
}
