package com.kk.dict.studys;

/**
 * Build-time constants; DEBUG is false, so this is a release build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kk.dict.studys";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.6.0";
}
