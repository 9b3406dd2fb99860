package com.tornetec.event.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.tornetec.event.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "1.0.200927";
  public static final String LIBRARY_PACKAGE_NAME = "com.tornetec.event.live";
}
