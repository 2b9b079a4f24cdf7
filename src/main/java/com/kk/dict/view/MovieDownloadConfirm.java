/*
 * Starts the download of package 5 when ScreenUtils.canDownloadPackage allows it, with a toast
 * that it has begun. The confirm dialog closes in either case. The DetailHanziView supplies only
 * the context.
 */
package com.kk.dict.view;

import android.view.View;
import android.widget.Toast;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.kk.dict.utils.ScreenUtils;

/**
 * Confirm button of the stroke movie download dialog for package 5.
 */
class MovieDownloadConfirm implements View.OnClickListener {
    final DetailHanziView view;
    final ConfirmDialog dialog;

    MovieDownloadConfirm(DetailHanziView view, ConfirmDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ScreenUtils.canDownloadPackage(this.view.context, 5)) {
            PackageDownloads.download(this.view.context, 5, false);
            Toast.makeText(this.view.context, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }

        // Dismissed whether or not the download was started.
        this.dialog.dismiss();
    }
}
