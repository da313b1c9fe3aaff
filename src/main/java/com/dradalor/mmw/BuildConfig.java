package com.dradalor.mmw;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradalor.mmw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionHerokuProd";
  public static final int VERSION_CODE = 25010003;
  public static final String VERSION_NAME = "25.1.0.3";
  public static final String FLAVOR_buildType = "production";
  public static final String FLAVOR_herokuEnvironment = "herokuProd";
}
