package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.view.ConfirmDialog;

/**
 * Delete button of a favorites item dialog; it calls deleteFavorite with request code 1003 for the
 * long-pressed item, then closes the dialog.
 */
class FavoritesItemDeleteClickListener implements View.OnClickListener {
    final FavoritesActivity.ItemLongClickListener item;
    final ConfirmDialog dialog;

    FavoritesItemDeleteClickListener(FavoritesActivity.ItemLongClickListener item, ConfirmDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AsyncDictDatabase.getInstance(this.item.activity).deleteFavorite(1003, this.item.activity, this.item.item, this.item.activity);
        this.dialog.dismiss();
    }
}
