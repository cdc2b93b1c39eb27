package com.norteria.sdk.unionsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.norteria.sdk.unionsdk";
  public static final String BUILD_TYPE = "release";
  public static final String PAY_URL = null;
  public static final String LOGIN_URL = null;
}
