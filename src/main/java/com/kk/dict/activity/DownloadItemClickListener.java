/*
 * Asks PackageDownloads to delete the package of the stored type, then dismisses the prompt.
 */
package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.view.ConfirmDialog;

/**
 * Yes button of the delete prompt: deletes the package of this type.
 */
class DownloadItemClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    /**
     * Type chosen when the prompt was built; it is passed unchanged to deletePackage.
     */
    final int type;
    final ConfirmDialog dialog;

    DownloadItemClickListener(DownloadActivity activity, int type, ConfirmDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Deletion is requested first, so the dialog stays open until deletePackage returns.
        PackageDownloads.deletePackage(this.activity, this.type);
        this.dialog.dismiss();
    }
}
