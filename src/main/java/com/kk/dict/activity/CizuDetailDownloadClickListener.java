/*
 * Button handler for a ConfirmDialog of CizuDetailActivity that starts a download of package type
 * 2 when ScreenUtils allows it, shows a start toast, and then closes the dialog.
 */
package com.kk.dict.activity;

import android.view.View;
import android.widget.Toast;

import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.R;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ConfirmDialog;

class CizuDetailDownloadClickListener implements View.OnClickListener {
    final CizuDetailActivity activity;
    final ConfirmDialog dialog;

    CizuDetailDownloadClickListener(CizuDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // When the check fails, nothing is downloaded and no toast appears, but the dialog still
        // closes below.
        if (ScreenUtils.canDownloadPackage(this.activity, 2)) {
            PackageDownloads.download(this.activity, 2, false);
            Toast.makeText(this.activity, R.string.package_download_start, Toast.LENGTH_SHORT).show();
        }

        this.dialog.dismiss();
    }
}
