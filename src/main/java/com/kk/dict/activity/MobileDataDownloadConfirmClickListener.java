package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ConfirmDialog;

/**
 * Yes button of the mobile data prompt before a download or an upgrade: the user accepts the data cost, so the download
 * starts as it does on Wi-Fi.
 */
class MobileDataDownloadConfirmClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final int type;
    final ConfirmDialog dialog;

    MobileDataDownloadConfirmClickListener(DownloadActivity activity, int type, ConfirmDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Skips the start when the type is already downloading or space is short; unlike the
        // continue prompt, no row state is refreshed here.
        if (!PackageDownloads.isDownloading(this.type) && ScreenUtils.hasEnoughSpace(this.activity, this.type)) {
            PackageDownloads.startDownload(this.activity, this.type, false);
        }
        this.dialog.dismiss();
    }
}
