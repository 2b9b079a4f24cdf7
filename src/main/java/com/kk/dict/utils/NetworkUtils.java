/*
 * Answers connectivity questions from the single active network only. The several availability and
 * mobile names each delegate to one check, so they always agree.
 */
package com.kk.dict.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network, read from ConnectivityManager.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or there is no active network, which every caller
        // treats as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasNetwork(Context context) {
        // Same answer as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    private static boolean isConnected(Context context, int type) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network is tested, so with wifi active isMobileConnected is false even
        // if mobile data is also up.
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isMobileNetwork(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isMobileData(Context context) {
        return isMobileConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /** The ConnectivityManager type of the active network, or -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? -1 : info.getType();
    }
}
