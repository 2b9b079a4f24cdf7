// Stand-in for the ad network's banner view (no registry serves it): an empty view whose loadAD
// reports, posted to the main thread, that there is no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public static final int NO_AD_CODE = 501;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean showClose) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Ends the banner: a later load reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void loadAD() {
        final AbstractBannerADListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoAD(NO_AD_CODE);
            }
        });
    }
}
