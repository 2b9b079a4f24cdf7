/*
 * Process-wide static values with no initial assignment here; code must set them before any reads,
 * or reads see null or 0.
 */
package com.kk.dict.utils;

import android.content.Context;

public class AppGlobals {
    
    public static int versionCode;
    
    public static String dataRoot;
    
    public static String versionName;
    
    public static Context appContext;
}
