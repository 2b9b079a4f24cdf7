/*
 * Holds ten string identifiers, APP_ID_1 through APP_ID_10, as compile-time constants that callers
 * read directly, so changing one requires recompiling every class that inlines it.
 */
package com.kk.dict.utils;

public class ThirdPartyIds {

    public static final String APP_ID_1 = "YOUR_APP_ID_1";

    public static final String APP_ID_2 = "YOUR_APP_ID_2";

    public static final String APP_ID_3 = "YOUR_APP_ID_3";

    public static final String APP_ID_4 = "YOUR_APP_ID_4";

    public static final String APP_ID_5 = "YOUR_APP_ID_5";

    public static final String APP_ID_6 = "YOUR_APP_ID_6";

    public static final String APP_ID_7 = "YOUR_APP_ID_7";

    public static final String APP_ID_8 = "YOUR_APP_ID_6";

    public static final String APP_ID_9 = "YOUR_APP_ID_9";

    public static final String APP_ID_10 = "YOUR_APP_ID_10";
}
