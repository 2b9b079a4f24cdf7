package com.kk.dict.utils;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Hands shares from the event page to the share service; the service reports start and
 * completion to the listener set here.
 */
public class ShareManager {
    private final Activity activity;
    /**
     * One service per manager, created together with it.
     */
    private final ShareService service = new ShareService();
    /**
     * Null until setShareListener is called; earlier posts pass a null listener.
     */
    private SocializeListeners.SnsPostListener shareListener;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void setShareListener(SocializeListeners.SnsPostListener listener) {
        shareListener = listener;
    }

    /** Shares the app itself; the image is a drawable of the app's own. */
    public void share(SHARE_MEDIA platform, String title, String content, int imageResId,
            String targetUrl) {
        // The listener in place at the time of the call is the one passed to the service.
        service.post(activity, platform, title, content, targetUrl, shareListener);
    }

    /** Shares a page's link; the image is given by url. */
    public void shareLink(SHARE_MEDIA platform, String title, String content, String linkUrl,
            String imageUrl) {
        service.post(activity, platform, title, content, linkUrl, shareListener);
    }

    /** The share service starts no screen of its own, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
