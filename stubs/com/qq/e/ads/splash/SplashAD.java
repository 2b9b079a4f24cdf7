// Stand-in for the ad network's splash ad (no registry serves it): no ad can be had, so it reports
// onNoAD once, posted to the main thread so that it arrives after the activity has built its views.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public static final int NO_AD_CODE = 501;

    public SplashAD(final Activity activity, ViewGroup container, View skipView, String appId,
            String posId, final SplashADListener listener, int fetchDelay) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onNoAD(NO_AD_CODE);
                }
            }
        });
    }
}
