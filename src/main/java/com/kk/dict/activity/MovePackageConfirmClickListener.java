package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.view.ConfirmDialog;

/**
 * Yes button of the move prompt; it moves the packages from the old storage root to the new one.
 */
class MovePackageConfirmClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final ConfirmDialog dialog;
    final String oldPath;
    final String newPath;

    MovePackageConfirmClickListener(DownloadActivity activity, ConfirmDialog dialog, String oldPath, String newPath) {
        this.activity = activity;
        this.dialog = dialog;
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    @Override
    public void onClick(View view) {
        // The prompt closes before the move task starts.
        this.dialog.dismiss();
        // MovePackageTask is an inner class of DownloadActivity, so it is created through the
        // activity instance.
        this.activity.new MovePackageTask(this.activity, this.oldPath, this.newPath).execute();
    }
}
