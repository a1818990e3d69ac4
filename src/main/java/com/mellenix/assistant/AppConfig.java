/*
 * Build-time constants for the release build: a debug flag, empty flavor and channel, and the
 * version code and name.
 */
package com.mellenix.assistant;

public final class AppConfig {

  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final boolean DEBUG = false;
  public static final String  CHANNEL = "";
  public static final int  VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.4";
}
