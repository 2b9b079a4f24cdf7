package com.kk.dict.view;

import android.view.View;

/**
 * Ok button of the update error dialog on the splash guide; it leaves the way finishIfNeeded
 * decides.
 */
class ConfirmListener implements View.OnClickListener {
    final SplashGuideView view;

    ConfirmListener(SplashGuideView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // ConfirmDialog.onClick dismisses the dialog after this returns.
        this.view.finishIfNeeded();
    }
}
