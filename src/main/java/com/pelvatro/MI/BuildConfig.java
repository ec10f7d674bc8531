package com.pelvatro.MI;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvatro.MI";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 517;
  public static final String VERSION_NAME = "8.60";
}
