package com.dordevo.luxurycardrift.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dordevo.luxurycardrift.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.00.00";
  public static final int VERSION_CODE = 10002;
}
