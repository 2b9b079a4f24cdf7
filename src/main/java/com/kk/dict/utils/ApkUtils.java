package com.kk.dict.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an apk file to the system installer, which asks the user to confirm.
 */
public class ApkUtils {

    /** Returns true when the installer was started. */
    public static boolean install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is added there, so a non-Activity context can start the
        // installer; false when no app handles the apk type.
        return ScreenUtils.startNewTask(context, intent);
    }
}
