package com.kk.dict.utils;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

final class ViewClickListener implements View.OnClickListener {

    final ConfirmDialog dictPanel;

    ViewClickListener(ConfirmDialog dictPanel) {
        this.dictPanel = dictPanel;
    }

    @Override
    public void onClick(View v) {
        dictPanel.dismiss();
    }
}
