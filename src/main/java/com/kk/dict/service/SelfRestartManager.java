/*
 * Lets another app holding the broadcast permission make the running service end its process.
 * registerRestart stores the service and a Handler in static fields and registers a receiver for
 * the restart action. On that broadcast, the service goes to the foreground and a message is
 * posted for one second later. The handler then calls System.exit(0). registerRestart must run
 * first, because the receiver and handler use those static fields.
 */
package com.kk.dict.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;

public class SelfRestartManager {

    private static Service service;
    private static RestartReceiver restartReceiver;
    /**
     * Created in registerRestart, so it uses the looper of the thread that calls it.
     */
    private static RestartHandler handler;
    private static final int restartMessageWhat = 1;

    public static void registerRestart(Service service) {
        SelfRestartManager.service = service;
        handler = new RestartHandler();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kk.dict.studys.action.broadcast_self_restart");
        restartReceiver = new RestartReceiver();
        // Only apps signed like this one may ask for the restart.
        SelfRestartManager.service.registerReceiver(restartReceiver, filter, Constants.PERMISSION_BROADCAST, null);
    }

    public static void unregisterRestart() {
        if (restartReceiver != null) {
            SelfRestartManager.service.unregisterReceiver(restartReceiver);
        }
    }

    private static class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.kk.dict.studys.action.broadcast_self_restart")) {
                Notification notification = new Notification();
                // The message id 1 also serves as the foreground notification id.
                service.startForeground(restartMessageWhat, notification);
                handler.sendEmptyMessageDelayed(restartMessageWhat, 1000);
            }
        }
    }

    private static class RestartHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case restartMessageWhat:
                System.exit(0);
                break;
            default:
                // Any other message id is unexpected and only checked in debuggable builds.
                DebugUtils.failIfDebuggable();
                break;
            }
        }
    }
}
