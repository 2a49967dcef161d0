package com.lorriria.game.module_modo_sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.lorriria.game.module_modo_sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final String LIBRARY_PACKAGE_NAME = "com.lorriria.game.module_modo_sdk";
  public static final boolean AD_MODULE = false;
  public static final boolean LOGIN_MODULE = true;
  public static final boolean PAY_MODULE = true;
  public static final boolean REPORT_MODULE = true;
  public static final boolean SHARE_MODULE = false;
}
