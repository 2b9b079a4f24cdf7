/*
 * Turns the banner ad callbacks of CizuDetailActivity into analytics events: every callback logs
 * an ads_main_result value under the ads_main event, and a failed load also logs its error code
 * under ads_main_error.
 */
package com.kk.dict.activity;

import com.kk.dict.diagnostics.Analytics;
import com.qq.e.ads.banner.AbstractBannerADListener;

class CizuDetailBannerAdListener extends AbstractBannerADListener {
    /**
     * Context for every Analytics call; it is fixed at construction.
     */
    final CizuDetailActivity activity;

    CizuDetailBannerAdListener(CizuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoAD(int errorCode) {
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "error");
        // The code is sent as text such as errorCode:3, kept apart from the fixed set of result
        // values used above.
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_error", "errorCode:" + errorCode);
    }

    @Override
    public void onADReceiv() {
        // loadOk marks a received ad; showOk is logged separately, and only once the ad is
        // exposed.
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "loadOk");
    }

    @Override
    public void onADExposure() {
        // The base handler runs before the event is logged, here and in the later overrides;
        // onNoAD and onADReceiv do not call it.
        super.onADExposure();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "showOk");
    }

    @Override
    public void onADClosed() {
        super.onADClosed();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "closed");
    }

    @Override
    public void onADClicked() {
        super.onADClicked();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "Clicked");
    }

    @Override
    public void onADLeftApplication() {
        super.onADLeftApplication();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "LeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        super.onADOpenOverlay();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "OpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        super.onADCloseOverlay();
        Analytics.onEventWithParam(this.activity, "ads_main", "ads_main_result", "CloseOverlay");
    }
}
