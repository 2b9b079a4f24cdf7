package com.kk.dict.activity;

import android.view.View;

import com.kk.dict.download.DownloadManager2;
import com.kk.dict.studys.provider.ContentOpener;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ConfirmDialog;

/**
 * Opens the package at this position, starting its download first if it has not been downloaded
 * yet.
 */
class DownloadItemClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final int position;
    final ConfirmDialog dialog;

    DownloadItemClickListener(DownloadActivity activity, int index, ConfirmDialog dialog) {
        this.activity = activity;
        this.position = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!DownloadManager2.isPackageDownloaded(this.position)) {
            DownloadManager2.startDownload(this.activity, this.position);
        }

        // Open is called right after startDownload, without waiting for the download to finish.
        String fileName = ScreenUtils.getPackageFileName(this.position);
        // The file is opened in mode 0.
        ContentOpener.open(this.activity, fileName, 0);
        this.dialog.dismiss();
    }
}
