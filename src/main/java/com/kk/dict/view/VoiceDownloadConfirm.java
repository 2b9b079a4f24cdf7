/*
 * Starts the download of package 2 when ScreenUtils.canDownloadPackage allows it, and shows a
 * toast that it has begun. The confirm dialog closes either way. The DetailBaseView only supplies
 * the context, so the same listener serves character and word pages.
 */
package com.kk.dict.view;

import android.view.View;
import android.widget.Toast;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.kk.dict.utils.ScreenUtils;

/**
 * Confirm button of the voice download and upgrade dialogs for package 2, on character and word pages.
 */
class VoiceDownloadConfirm implements View.OnClickListener {
    final DetailBaseView view;
    final ConfirmDialog dialog;

    VoiceDownloadConfirm(DetailBaseView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ScreenUtils.canDownloadPackage(this.view.context, 2)) {
            PackageDownloads.download(this.view.context, 2, false);
            Toast.makeText(this.view.context, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }

        // Dismissed whether or not the download was started.
        this.dialog.dismiss();
    }
}
