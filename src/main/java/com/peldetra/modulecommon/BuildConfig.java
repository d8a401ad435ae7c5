package com.peldetra.modulecommon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // This module is built as a dependency.
  public static final boolean IS_APPLICATION_MODULE_COMMON = false;
  public static final String BUILD_TYPE = "debug";
  public static final String LIBRARY_PACKAGE_NAME = "com.peldetra.modulecommon";
}
