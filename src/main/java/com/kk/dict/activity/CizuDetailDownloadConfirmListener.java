/*
 * Confirm handler for a ConfirmDialog of CizuDetailActivity: after ScreenUtils.canDownloadPackage
 * approves type 2, it starts that download and shows a toast, then dismisses the dialog.
 */
package com.kk.dict.activity;

import android.view.View;
import android.widget.Toast;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ConfirmDialog;

class CizuDetailDownloadConfirmListener implements View.OnClickListener {
    final CizuDetailActivity activity;
    final ConfirmDialog dialog;

    CizuDetailDownloadConfirmListener(CizuDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ScreenUtils.canDownloadPackage(this.activity, 2)) {
            PackageDownloads.download(this.activity, 2, false);
            Toast.makeText(this.activity, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }

        // Dismissal sits outside the check, so the dialog closes whether or not the download was
        // allowed.
        this.dialog.dismiss();
    }
}
