package com.valrarix.notepad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrarix.notepad";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9011;
  public static final String VERSION_NAME = "7.7.5.1";
  public static final boolean BENCHMARK = false;
}
