/*
 * Cancel button handler for a ConfirmDialog of FavoritesActivity; a click only dismisses the
 * dialog.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class FavoritesCancelClickListener implements View.OnClickListener {
    final FavoritesActivity activity;
    final ConfirmDialog dialog;

    FavoritesCancelClickListener(FavoritesActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
