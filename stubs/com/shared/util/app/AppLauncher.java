// Stand-in for the shared app-utility library (no registry serves it): starts an installed
// package through its launch intent.
package com.shared.util.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class AppLauncher {
    private AppLauncher() {
    }

    public static boolean launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
