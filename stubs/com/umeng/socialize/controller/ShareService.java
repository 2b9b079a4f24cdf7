// Stand-in for the share service (not rebuilt: no registry serves it): it takes a share and
// reports its start and its completion to the listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareService {
    public static final int CODE_OK = 200;

    public void post(Context context, SHARE_MEDIA platform, String title, String content,
            String url, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, CODE_OK, new SocializeEntity());
        }
    }
}
