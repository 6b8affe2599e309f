package com.zenvivan.lettore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean developer = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenvivan.lettore";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.7.1";
  public static final String HOST = "reader-host.example";
  public static final String PORT = "";
  public static final String SCHEME = "https";
}
