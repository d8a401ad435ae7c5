package com.peldetra.modulebase;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.peldetra.modulebase";
  public static final String BUILD_TYPE = "debug";
  public static final String API_HOST = "http://203.0.113.10:9200/";
  public static final boolean IS_APPLICATION_MODULE_BASE = false;
}
