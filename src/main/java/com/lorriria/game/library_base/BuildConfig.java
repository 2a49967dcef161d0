package com.lorriria.game.library_base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.lorriria.game.library_base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final int AREA = 1;
  public static final int CLID = 4;
  public static final int ENV = 0;
  public static final String GAME_URL = "https://api.gamehub.example/";
  public static final String LIBRARY_PACKAGE_NAME = "com.lorriria.game.library_base";
  public static final String SDK_URL = "https://sdk.gameplatform.example/";
}
