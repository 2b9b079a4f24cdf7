/*
 * Delivers task results on the thread whose Looper this handler was bound to when it was created.
 * Each MSG_RESULT message carries a TaskResult, and the handler calls the stored ResultCallback
 * with its result code and data.
 */
package com.kk.dict.listener;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.utils.DebugUtils;

class ResultHandler extends Handler {

    final TaskDispatcher owner;

    ResultHandler(TaskDispatcher owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case TaskDispatcher.MSG_RESULT:
                TaskDispatcher.TaskResult result = (TaskDispatcher.TaskResult) msg.obj;
                // A null callback is skipped, so a result posted without one is dropped here.
                if (result.callback != null) {
                    TaskDispatcher.ResultCallback callback = (TaskDispatcher.ResultCallback) result.callback;
                    callback.onResult(result.code, result.data);
                }
                break;
            default:
                DebugUtils.failIfDebuggable(msg.what);
        }
    }

}
