/*
 * Cancel button of the dialog opened by a long press in FavoritesActivity; a click dismisses the
 * dialog and leaves the item alone.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

class FavoritesItemCancelClickListener implements View.OnClickListener {
    final FavoritesActivity.ItemLongClickListener item;
    final ConfirmDialog dialog;

    FavoritesItemCancelClickListener(FavoritesActivity.ItemLongClickListener item, ConfirmDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
