package com.fenriza.consumer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.mdd.consumer";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "ymkj";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean IS_APPLICATION_MODULE_DEMO = true;
}
