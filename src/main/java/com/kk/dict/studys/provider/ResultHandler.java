/*
 * Runs on the Looper of the thread that built it and turns each WHAT_RESULT message into a
 * callback. The ResultItem carries the callback in arg1 and the data in arg2, and onResult gets
 * the item's what and that data.
 */
package com.kk.dict.studys.provider;

import android.os.Handler;
import android.os.Message;

import com.kk.dict.utils.DebugUtils;

class ResultHandler extends Handler {
    final AsyncWorker owner;

    ResultHandler(AsyncWorker worker) {
        owner = worker;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case AsyncWorker.WHAT_RESULT: {
                AsyncWorker.ResultItem item = (AsyncWorker.ResultItem) msg.obj;
                // A null callback, as from saveHistoryQuietly, drops the result without a call.
                if (item.arg1 != null) {
                    AsyncWorker.ResultCallback callback = (AsyncWorker.ResultCallback) item.arg1;
                    callback.onResult(item.what, item.arg2);
                }
                break;
            }
            default:
                DebugUtils.failIfDebuggable(msg.what);
                break;
        }
    }

}
