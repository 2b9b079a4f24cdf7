// Stand-in for the ad network's banner size (no registry serves it).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
