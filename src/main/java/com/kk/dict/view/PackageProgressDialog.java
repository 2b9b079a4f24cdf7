package com.kk.dict.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning progress dialog shown while the packages are moved to another storage.
 */
public class PackageProgressDialog extends ProgressDialog {

    public PackageProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setMessage(int resId) {
        // getText is used so that styled text in the resource is kept.
        setMessage(getContext().getText(resId));
    }
}
