/*
 * Shows short toasts when in-process broadcasts report that an unzip or a package delete has
 * finished. One static receiver is registered with LocalBroadcastManager, so only broadcasts sent
 * inside this process reach it. An unzip toast appears only for a successful job that was not run
 * in the background, and only while the app is in the foreground. Its text depends on whether the
 * job was an upgrade and on the package type.
 */
package com.kk.dict.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.kk.dict.studys.R;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;

public class UnzipEventRegistrar {

    /**
     * Holds the receiver from the latest registration, which unregister hands back to
     * LocalBroadcastManager.
     */
    private static UnzipEventReceiver receiver;

    public static void registerUnzipReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kk.dict.studys.action.broadcast_unzip_finished");
        filter.addAction("com.kk.dict.studys.action.broadcast_delete_finished");
        receiver = new UnzipEventReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                filter);
    }

    public static void unregisterUnzipReceiver(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                    receiver);
        }
    }

    private static class UnzipEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.kk.dict.studys.action.broadcast_unzip_finished")) {
                // A missing result extra counts as failure, so no toast is shown.
                boolean result = intent.getBooleanExtra(
                        "param_unzip_result", false);
                if (result && ScreenUtils.isForeground(context)) {
                    // Defaults to true, so without the extra the job counts as background and no
                    // toast appears.
                    boolean background = intent.getBooleanExtra(
                            "param_unzip_background", true);
                    if (!background) {
                        boolean upgrade = intent.getBooleanExtra(
                                "param_unzip_upgrade", false);
                        // Type 2 is voice and type 5 is bishun, the same ids WorkService checks.
                        // Any other type shows nothing and goes to failIfDebuggable.
                        int type = intent.getIntExtra(
                                "param_unzip_type", 0);
                        // An upgrade picks the upgrade_finish strings, otherwise the
                        // download_finish ones. For example, upgrade true with type 5 shows
                        // bishun_upgrade_finish.
                        if (upgrade) {
                            switch (type) {
                            case 2:
                                Toast.makeText(context,
                                        R.string.voice_upgrade_finish,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                Toast.makeText(context,
                                        R.string.bishun_upgrade_finish,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                DebugUtils.failIfDebuggable(type);
                                break;
                            }
                        } else {
                            switch (type) {
                            case 2:
                                Toast.makeText(context,
                                        R.string.voice_download_finish,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 5:
                                Toast.makeText(context,
                                        R.string.bishun_download_finish,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                DebugUtils.failIfDebuggable(type);
                                break;
                            }
                        }
                    }
                }
            } else if (action.equals(
                    "com.kk.dict.studys.action.broadcast_delete_finished")) {
                // A delete broadcast carries no extras here and always shows the same success
                // toast, without the foreground check.
                Toast.makeText(context, R.string.package_delete_succ,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
