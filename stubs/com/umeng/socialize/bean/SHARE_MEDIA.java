// Stand-in for the share service's platform list (no registry serves it): the six platforms the
// app names. The event page's script refers to them by ordinal.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE, WEIXIN, QQ, QZONE, SINA, TENCENT
}
